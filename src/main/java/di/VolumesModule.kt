package di

import com.calrirex.mobile.quote.moreinfo.volumes.VolumesFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import volumes.VolumesView

/** VolumesFragment as its presenter's view, and the arguments it was opened with. */
@Module
abstract class VolumesModule {

    @Binds
    abstract fun view(fragment: VolumesFragment): VolumesView

    companion object {
        @Provides
        @Named("tradeSymbol")
        fun tradeSymbol(fragment: VolumesFragment): String = QuoteModule.stringArgument(fragment, "tradeSymbol")
    }
}
