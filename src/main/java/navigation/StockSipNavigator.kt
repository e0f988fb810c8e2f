/*
 * Routes the stock SIP flow. The form, cart and preview pages go through PageNavigator.show, each
 * with its own tag. The result is shown as a dialog on the activity's fragment manager, while add
 * funds and the quote open by page id through PageNavigator.open. A scrip reaches each screen as
 * its exchange code, scrip code and symbol, and an order as the StockSipOrderOutput itself.
 */
package navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.calrirex.fundtransfer.FundTransferPages
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.stocksip.bulkorderform.StockSipPlaceBulkOrderFragment
import com.calrirex.mobile.stocksip.orderform.StockSipOrderOutput
import com.calrirex.mobile.stocksip.orderform.StockSipPlaceOrderFragment
import com.calrirex.mobile.stocksip.orderresult.StockSipOrderResultDialog
import com.calrirex.mobile.stocksip.preview.StockSipOrderPreviewFragment
import scrip.Scrip2
import javax.inject.Inject

/**
 * Where the stock SIP order screens lead: the form for a scrip or the cart order, the preview,
 * the result, add funds and the scrip's quote. Form and preview open over the shown page, and back returns to it.
 */
class StockSipNavigator @Inject constructor(private val activity: FragmentActivity, private val pages: PageNavigator) {

    fun openOrderForm(scrip: Scrip2) = push(StockSipPlaceOrderFragment().apply {
        arguments = bundleOf(ARG_EXCHANGE_CODE to scrip.exchangeCode, ARG_SCRIP_CODE to scrip.scripCode, ARG_SYMBOL to scrip.symbol)
    }, FORM)

    fun openCartOrder() = push(StockSipPlaceBulkOrderFragment(), CART)

    fun openPreview(order: StockSipOrderOutput) = push(StockSipOrderPreviewFragment().apply {
        // The whole order goes into the bundle, and bundleOf throws if its type is not one a
        // Bundle can hold.
        arguments = bundleOf(ARG_ORDER to order)
    }, PREVIEW)

    fun showResult(order: StockSipOrderOutput) = StockSipOrderResultDialog().apply {
        // Only the order's scrip code and exchange code reach the dialog, not the order itself.
        arguments = bundleOf(
            StockSipOrderResultDialog.ARG_SCRIP_CODE to order.info.scripCode,
            StockSipOrderResultDialog.ARG_EXCHANGE_CODE to order.info.exchangeCode,
        )
    }.show(activity.supportFragmentManager, RESULT)

    fun showCartResult() = StockSipOrderResultDialog().apply {
        // The cart result carries only the cart flag, with no scrip codes.
        arguments = bundleOf(StockSipOrderResultDialog.ARG_CART_SIP to true)
    }.show(activity.supportFragmentManager, RESULT)

    fun openAddFunds() = pages.open(FundTransferPages.FUND_TRANSFER, bundleOf())

    /**
     * The quote page keys are written here as literals, with the same values as ARG_EXCHANGE_CODE
     * and ARG_SCRIP_CODE.
     */
    fun openQuote(scrip: Scrip2) = pages.open(QUOTE, bundleOf("exchangeCode" to scrip.exchangeCode, "scripCode" to scrip.scripCode))

    fun goBack() = pages.goBack()

    /**
     * The single path through which the form, cart and preview are shown, each under its own tag.
     */
    private fun push(page: androidx.fragment.app.Fragment, tag: String) = pages.show(page, tag)

    /**
     * The tags name the shown pages and the result dialog, and the ARG keys name their arguments.
     */
    companion object {
        const val FORM = "stockSipOrderForm"
        const val PREVIEW = "stockSipOrderPreview"
        const val CART = "stockSipCartOrder"
        const val RESULT = "stockSipOrderResult"
        const val ARG_EXCHANGE_CODE = "exchangeCode"
        const val ARG_SCRIP_CODE = "scripCode"
        const val ARG_SYMBOL = "symbol"
        const val ARG_ORDER = "stockSipOrder"
        private const val QUOTE = "quote"
    }
}
