package di

import com.calrirex.mobile.quote.moreinfo.movingaverage.MovingAverageFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import movingaveragecontract.MovingAverageView

/** MovingAverageFragment as its presenter's view, and the arguments it was opened with. */
@Module
abstract class MovingAverageModule {

    @Binds
    abstract fun view(fragment: MovingAverageFragment): MovingAverageView

    companion object {
        @Provides
        @Named("tradeSymbol")
        fun tradeSymbol(fragment: MovingAverageFragment): String = QuoteModule.stringArgument(fragment, "tradeSymbol")
    }
}
