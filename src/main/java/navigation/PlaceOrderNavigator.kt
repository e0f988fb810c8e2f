package navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.placeorder.orderresult.OrderResultFragment
import ordermodel.OrderResponse
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.fundtransfer.FundTransferPages
import com.calrirex.trading.core.ScripInfo
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import pledge.PledgeResult

/** Where the order screens lead: the order form, the order book, the baskets, add funds, the alert and margin pledge pages. */
class PlaceOrderNavigator @Inject constructor(private val pages: PageNavigator, private val activity: FragmentActivity) {

    /** Shows a placed order's result: its number, place another, its status, an alert. */
    fun showOrderResult(response: OrderResponse) = OrderResultFragment().apply {
        arguments = bundleOf(
            "arg_order_id" to response.orderId,
            "arg_scrip_code" to response.scripCode,
            "arg_exchange_code" to response.exchangeCode
        )
    }.show(activity.supportFragmentManager, OrderResultFragment::class.java.simpleName)

    /** Opens the order form for a [buy] or sell of the scrip [scripCode] on exchange [exchangeCode]. */
    fun placeOrder(exchangeCode: Int, scripCode: Int, buy: Boolean) = pages.open(
        PLACE_ORDER, bundleOf("exchangeCode" to exchangeCode, "scripCode" to scripCode, "action" to if (buy) "BUY" else "SELL")
    )

    /** Opens the order form again for another order. */
    fun placeAnother() = pages.open(PLACE_ORDER, bundleOf())

    fun openOrderStatus() = pages.open(ORDER_BOOK, bundleOf())

    /** Opens the stock alert page for [scrip]. */
    fun setAlert(scrip: ScripInfo) =
        pages.open(SET_ALERT, bundleOf("exchangeCode" to scrip.exchangeCode, "scripCode" to scrip.scripCode))

    /** The customer's baskets of orders. */
    fun openBaskets() = pages.open(BASKETS, bundleOf())

    fun openAddFunds() = pages.open(FundTransferPages.FUND_TRANSFER, bundleOf())

    fun openMarginPledge() = pages.open(MARGIN_PLEDGE, bundleOf())

    fun navigateTo(pageId: String) = pages.open(pageId, bundleOf())

    /** Opens the margin pledge for an order from [source], whose outcome is for [result]. */
    fun navigate(result: PublishSubject<PledgeResult>, source: String) = pages.open(MARGIN_PLEDGE, bundleOf("source" to source))

    /** After a basket's orders are sent ([placed]) or given up, back to the basket page. */
    fun showBasketComplete(placed: Boolean) = pages.goBack()

    companion object {
        const val PLACE_ORDER = "placeOrder"
        const val ORDER_BOOK = "orderbooktradebook"
        const val SET_ALERT = "setAlert"
        const val MARGIN_PLEDGE = "marginPledge"
        const val BASKETS = "bulk_orders"
    }
}
