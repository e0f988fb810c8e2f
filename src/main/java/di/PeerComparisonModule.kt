/*
 * Gives the peer comparison page's subcomponent its view binding, its activity and a @Named trade
 * symbol. The symbol is read through QuoteModule.stringArgument, which throws
 * IllegalArgumentException when the key is absent.
 */
package di

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.quote.moreinfo.peercomparison.PeerComparisonFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import eg0.PeerComparisonView

/** PeerComparisonFragment as its presenter's view, and the arguments it was opened with. */
@Module
abstract class PeerComparisonModule {

    @Binds
    abstract fun view(fragment: PeerComparisonFragment): PeerComparisonView

    companion object {
        /**
         * Throws rather than defaulting, so the page must be opened with this text argument.
         */
        @Provides
        @Named("tradeSymbol")
        fun tradeSymbol(fragment: PeerComparisonFragment): String = QuoteModule.stringArgument(fragment, "tradeSymbol")

        @Provides
        fun activity(fragment: PeerComparisonFragment): FragmentActivity = fragment.requireActivity()
    }
}
