/*
 * Supplies the stock details page's dependencies. The fragment serves as the presenter's view and
 * its activity as the host, and a SymbolScripInfo is built from the arguments the page was opened
 * with; every provider reads the attached fragment.
 */
package di

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.quote.moreinfo.MoreInfoPagerFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import moreinfocontract.MoreInfoView
import navigation.StockDetailsNavigator
import scrip.Scrip2
import scrip.SymbolScripInfo

/** The stock details page as its presenter's view, and the scrip it was opened with. */
@Module
abstract class MoreInfoPagerModule {

    @Binds
    abstract fun view(fragment: MoreInfoPagerFragment): MoreInfoView

    companion object {
        /**
         * requireActivity throws if the fragment is not attached, so this is only resolved while
         * the page is attached.
         */
        @Provides
        fun activity(fragment: MoreInfoPagerFragment): FragmentActivity = fragment.requireActivity()

        @Provides
        fun symbolScripInfo(fragment: MoreInfoPagerFragment): SymbolScripInfo {
            val symbol = QuoteModule.stringArgument(fragment, StockDetailsNavigator.ARG_SYMBOL)
            val scrip = Scrip2(
                QuoteModule.intArgument(fragment, StockDetailsNavigator.ARG_EXCHANGE_CODE),
                QuoteModule.intArgument(fragment, StockDetailsNavigator.ARG_SCRIP_CODE),
                symbol
            )
            // The display name falls back to the symbol when ARG_NAME is absent, so both fields
            // then hold the same string.
            return SymbolScripInfo(symbol, fragment.requireArguments().getString(StockDetailsNavigator.ARG_NAME) ?: symbol, scrip)
        }
    }
}
