/*
 * Gives the top five performance page's presenter the fragment as its view, plus the trade symbol
 * from its arguments.
 */
package di

import com.calrirex.mobile.quote.moreinfo.topfiveperformance.TopFivePerformanceFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import topfivepresentation.TopFivePerformanceView

/** TopFivePerformanceFragment as its presenter's view, and the arguments it was opened with. */
@Module
abstract class TopFivePerformanceModule {

    @Binds
    abstract fun view(fragment: TopFivePerformanceFragment): TopFivePerformanceView

    companion object {
        @Provides
        @Named("tradeSymbol")
        fun tradeSymbol(fragment: TopFivePerformanceFragment): String = QuoteModule.stringArgument(fragment, "tradeSymbol")
    }
}
