package quotepager

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calrirex.mobile.quote.bond.QuoteBondFragment
import com.calrirex.mobile.quote.cash.QuoteCashFragment
import com.calrirex.mobile.quote.future.QuoteFutureFragment
import com.calrirex.mobile.quote.option.QuoteOptionFragment
import quotedata.QuoteData

/**
 * The quote page's tabs: one for each kind of contract the company trades in that the app has a
 * screen for, in the server's order, each opened on the scrip the page was opened with.
 */
object QuoteItemMapper {
    const val CASH = "Cash"
    const val FUTURE = "Future"
    const val OPTION = "Option"
    const val BOND = "Bond"

    /** The kinds the app has a tab screen for. */
    private val screens = listOf(CASH, FUTURE, OPTION, BOND)

    fun items(data: QuoteData): List<QuoteItem> = data.tabs.filter { it in screens }.map { QuoteItem(it) }

    /** The tab of the scrip's own kind. */
    fun selectedItem(data: QuoteData) = QuoteItem(data.selected)

    /** The page at [position], or null where the tab has no screen in the app. */
    fun fragmentAt(data: QuoteData, position: Int): Fragment? {
        val fragment = when (items(data).getOrNull(position)?.code) {
            CASH -> QuoteCashFragment()
            FUTURE -> QuoteFutureFragment()
            OPTION -> QuoteOptionFragment()
            BOND -> QuoteBondFragment()
            else -> null
        }
        return fragment?.apply { arguments = bundleOf("exchangeCode" to data.exchangeCode, "scripCode" to data.scripCode) }
    }
}
