package navigation

import androidx.core.os.bundleOf
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.stocksip.orderbook.StockSipOrderBookFragment
import com.calrirex.trading.core.ScripInfo
import javax.inject.Inject

/** Where the stock SIP order result leads: the stock SIP list, the stock SIP book and the stock alert page. */
class StockSipOrderResultNavigator @Inject constructor(private val pages: PageNavigator) {

    fun openStockListing() = pages.open(STOCK_SIP_LIST, bundleOf())

    fun openOrderBook() = pages.show(StockSipOrderBookFragment(), SIP_BOOK)

    fun openSetAlert(scrip: ScripInfo) = pages.open(
        PlaceOrderNavigator.SET_ALERT,
        bundleOf("exchangeCode" to scrip.exchangeCode, "scripCode" to scrip.scripCode),
    )

    private companion object {
        const val STOCK_SIP_LIST = "stocksiphome"
        const val SIP_BOOK = "stockSipOrderBook"
    }
}
