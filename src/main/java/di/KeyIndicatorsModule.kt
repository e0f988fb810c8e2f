package di

import com.calrirex.mobile.quote.moreinfo.keyindicator.KeyIndicatorsFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import keyindicators.KeyIndicatorsView

/** The key indicators screen as its presenter's view, and the scrip it was opened with. */
@Module
abstract class KeyIndicatorsModule {

    @Binds
    abstract fun view(fragment: KeyIndicatorsFragment): KeyIndicatorsView

    companion object {
        @Provides
        @Named("exchangeCode")
        fun exchangeCode(fragment: KeyIndicatorsFragment): Int = QuoteModule.intArgument(fragment, "exchangeCode")

        @Provides
        @Named("scripCode")
        fun scripCode(fragment: KeyIndicatorsFragment): Int = QuoteModule.intArgument(fragment, "scripCode")
    }
}
