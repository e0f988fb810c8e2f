/*
 * Replaces page_container with the more-info pager for a scrip, passing the symbol, name and codes
 * as arguments. The change is stacked, so back restores the page that was there before.
 */
package navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.R
import com.calrirex.mobile.quote.moreinfo.MoreInfoPagerFragment
import javax.inject.Inject
import scrip.Scrip2

/** Opens a scrip's stock details in the page's place; back comes back to the page. */
class StockDetailsNavigator @Inject constructor(private val activity: FragmentActivity) {

    fun openDetails(scrip: Scrip2, name: String) {
        val details = MoreInfoPagerFragment().apply {
            arguments = bundleOf(ARG_SYMBOL to scrip.symbol, ARG_NAME to name, ARG_EXCHANGE_CODE to scrip.exchangeCode, ARG_SCRIP_CODE to scrip.scripCode)
        }
        // Stacked with a null name, so it can only be popped as the latest entry, not by name.
        activity.supportFragmentManager.beginTransaction().replace(R.id.page_container, details).addToBackStack(null).commit()
    }

    /**
     * The argument keys under which the scrip's details reach the pager.
     */
    companion object {
        const val ARG_SYMBOL = "tradeSymbol"
        const val ARG_NAME = "name"
        const val ARG_EXCHANGE_CODE = "exchangeCode"
        const val ARG_SCRIP_CODE = "scripCode"
    }
}
