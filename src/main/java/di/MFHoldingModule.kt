/*
 * Supplies the mutual-fund holding screen's presenter with the fragment as its view, and with the
 * exchange and scrip codes read as Ints from its launch arguments.
 */
package di

import com.calrirex.mobile.quote.moreinfo.mfholding.MFHoldingFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import zf0.MFHoldingView

/** MFHoldingFragment as its presenter's view, and the arguments it was opened with. */
@Module
abstract class MFHoldingModule {

    @Binds
    abstract fun view(fragment: MFHoldingFragment): MFHoldingView

    companion object {
        @Provides
        @Named("exchangeCode")
        fun exchangeCode(fragment: MFHoldingFragment): Int = QuoteModule.intArgument(fragment, "exchangeCode")

        @Provides
        @Named("scripCode")
        fun scripCode(fragment: MFHoldingFragment): Int = QuoteModule.intArgument(fragment, "scripCode")
    }
}
