/*
 * Lets the presenter drive the stock SIP order form: it subscribes to the form's taps and events,
 * reads the entered quantity, amount, dates and price when it needs them, and sends back UiState
 * values and one-off actions for the screen to draw.
 */
package sipform

import com.calrirex.mobile.stocksip.orderform.StockSipOrderOutput
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import ordermodel.StockSipUiEvent
import streaming.CommodityResponse
import uistate.UiState
import java.util.Date

/** The stock SIP order form as its presenter sees it. */
interface StockSipPlaceOrderView {
    fun observePlaceOrderClick(): Observable<Unit>
    fun addFundClicks(): Observable<Unit>
    fun depthClicks(): Observable<Unit>
    fun getQuoteClicks(): Observable<Unit>
    fun dismissEvents(): Observable<StockSipUiEvent.Dismiss>
    fun refreshEvents(): Observable<StockSipUiEvent.Refresh>
    /**
     * Returns a PublishSubject, so a caller can push events into it as well as subscribe to it.
     */
    fun uiEvents(): PublishSubject<StockSipUiEvent>
    fun fundTransferConfirmations(): Observable<Unit>
    fun observeOrderRequests(): Observable<StockSipOrderOutput>

    /**
     * These getters return the field's value at the moment of the call; no change stream backs
     * them.
     */
    fun quantityText(): String
    fun amountText(): String
    fun startDate(): Date
    fun endDate(): Date
    fun currentPrice(): Double
    fun isLoggedIn(): Boolean

    fun renderFormState(uiModel: UiState<StockSipFormState>)
    fun renderMarginAvailable(uiModel: UiState<Double>)
    fun renderOrderState(uiModel: UiState<StockSipOrderOutput>)
    fun onQuoteUpdate(streamingResponse: CommodityResponse)
    fun showMarketDepth(scripCode: Int, exchangeCode: Int)
    fun showFundTransferSuccess(messageObatined: String)
    fun requestRefresh()

    /** Called when the form's figures are to be loaded again. */
    fun onRefresh() {}
}
