/*
 * Builds the option chain page's subcomponent: the page is bound as its view, and its activity,
 * the two codes and the symbol come from the fragment and its arguments.
 */
package di

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.quote.optionchain.OptionChainFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import navigation.OptionChainNavigator
import presentation.OptionChainView
import javax.inject.Named

/** The option chain as its presenter's view, its host (for the order form), and the scrip it was opened with. */
@Module
abstract class OptionChainModule {

    @Binds
    abstract fun view(fragment: OptionChainFragment): OptionChainView

    companion object {
        @Provides
        fun activity(fragment: OptionChainFragment): FragmentActivity = fragment.requireActivity()

        @Provides
        @Named("exchangeCode")
        fun exchangeCode(fragment: OptionChainFragment): Int = QuoteModule.intArgument(fragment, OptionChainNavigator.ARG_EXCHANGE_CODE)

        @Provides
        @Named("scripCode")
        fun scripCode(fragment: OptionChainFragment): Int = QuoteModule.intArgument(fragment, OptionChainNavigator.ARG_SCRIP_CODE)

        /**
         * A missing symbol becomes empty text instead of throwing, unlike the two codes, but
         * requireArguments still throws IllegalStateException if the page has no arguments at all.
         */
        @Provides
        @Named("symbol")
        fun symbol(fragment: OptionChainFragment): String = fragment.requireArguments().getString(OptionChainNavigator.ARG_SYMBOL).orEmpty()
    }
}
