/*
 * Page-side contract used by the stock SIP cart order presenter: the click and event streams it
 * subscribes to, the getters for rows, dates and modes it reads when an order or delete is made,
 * and result callbacks wrapped in UiState.
 */
package stocksipbulk

import com.calrirex.mobile.stocksip.bulkorderform.StockSipBulkOrderOutput
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import ordermodel.StockSipBulkEvent
import streaming.CommodityResponse
import uistate.UiState
import java.util.Date

/** The stock SIP cart order screen as its presenter sees it. */
interface JetFundTransferPresenter {
    fun addFundClicks(): Observable<Unit>
    fun deleteClicks(): Observable<Unit>
    fun cancelClicks(): Observable<Unit>
    fun placeOrderClicks(): Observable<Unit>
    fun observeBackEvents(): Observable<StockSipBulkUiEvent.Back>
    fun observeRefreshEvents(): Observable<StockSipBulkUiEvent.Refresh>
    fun observePlaceOrderEvents(): Observable<StockSipBulkEvent.Refresh>
    fun eventSubjectSource(): PublishSubject<StockSipBulkEvent>
    fun observeOrderOutput(): Observable<StockSipBulkOrderOutput>
    fun observeResultEvents(): Observable<Unit>

    /**
     * Read when place order is clicked; an item's lots are used whenever they are not empty,
     * otherwise its quantity.
     */
    val orders: List<StockSipOrderItem>
    /**
     * The rows checked in delete mode; an empty list makes delete do nothing.
     */
    val selectedScripItems: List<StockSipBulkOrderUiData>
    fun getQuantityAndAmount(): Pair<String, String>
    fun getStartDate(): Date
    fun getEndDate(): Date
    fun isMarginEnabled(): Boolean
    fun isDataLoaded(): Boolean
    fun isInSelectionMode(): Boolean

    fun onScripsPaginationResult(uiModel: UiState<out List<StockSipBulkOrderUiData>>)
    /**
     * Also receives the delete result, whose success value is the removed-count message.
     */
    fun onFetchScripsLoading(uiModel: UiState<String>)
    fun onAmountResult(uiModel: UiState<Double>)
    fun onPlaceOrderResult(uiModel: UiState<StockSipBulkOrderOutput>)
    fun onRequestResult(uiModel: UiState<String>)
    fun onStreamingScripUpdate(streamingResponse: List<CommodityResponse>)
    fun refreshSelectionMode()
    fun showFundTransferSuccessDialog(message: String)
    fun onRetry()

    /** Called when the screen's figures are to be loaded again. */
    fun onScreenRefresh() {}
}
