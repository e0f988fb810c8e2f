/*
 * Declares how the baskets-of-orders page and its presenter talk. The page exposes Rx streams, one
 * for each BasketEvent subtype or click, plus a few values the presenter reads on demand. The
 * presenter answers through the fun callbacks, most of which take a UiState so that one call can
 * carry loading, success or failure.
 */
package bulkorderui

import android.os.Bundle
import com.calrirex.mobile.placeordercoredata.bulkorder.BasketData
import com.calrirex.mobile.placeordercoredata.bulkorder.BasketGroup
import com.calrirex.mobile.placeordercoredata.placeorder.BasketOrder
import events.ScreenEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import uistate.UiState
import zb0.BasketEvent

/** The baskets of orders page as its presenter drives it. */
interface BulkOrderView {
    /** The page's first load and each reload. */
    val streamingActive: PublishSubject<ScreenEvent>
    val basketEvents: Observable<BasketEvent.ItemAction>
    /**
     * This is a subject rather than a plain stream, so code that holds the view can push any
     * BasketEvent into it, while each typed stream around it carries only one subtype.
     */
    val basketEventSubject: PublishSubject<BasketEvent>
    val basketSelectEvents: Observable<BasketEvent.SelectBasket>
    val orderEvents: Observable<BasketEvent.PlaceOrders>
    val deleteEvents: Observable<BasketEvent.DeleteBasket>
    val addGroupEvents: Observable<BasketEvent.AddGroup>
    val addBasketEvents: Observable<BasketEvent.AddBasket>
    val updateBasketEvents: Observable<BasketEvent.UpdateBasket>
    val deleteOrderEvents: Observable<BasketEvent.DeleteOrders>
    val updateOrderEvents: Observable<BasketEvent.UpdateOrders>
    val shortSellNoShowEvents: Observable<BasketEvent.ShortSellNoShow>
    val shortSellOkayEvents: Observable<BasketEvent.ShortSellOkay>
    val refreshEvents: Observable<BasketEvent.Refresh>
    val stopEvents: Observable<BasketEvent.Stop>
    val onProceed: Observable<BasketEvent.Proceed>
    val fundTransferOkEvents: Observable<Unit>
    val selectAllClicks: Observable<Boolean>
    /**
     * This value is read on demand rather than streamed, and callers must handle null.
     */
    val selectedBasket: BasketGroup?
    val deleteClicks: Observable<Unit>
    val editClicks: Observable<Unit>
    val addClicks: Observable<Unit>
    val basketClicks: Observable<Unit>
    val addFundClicks: Observable<Unit>
    val priceSelectEvents: Observable<Boolean>
    /**
     * A snapshot read at the moment of the call, unlike the streams above.
     */
    val selectedOrders: List<OrderItemData>

    /** Whether a checked order's scrip is under surveillance. */
    val hasTerms: Boolean
    val executeClicks: Observable<Unit>

    fun onReset()
    fun onCreateBasket()
    fun onBasketAdded(groupState: UiState<BasketGroup>)
    fun onBasketUpdated(uiState: UiState<String>)
    fun onBasketDeleted(basketName: UiState<String>)
    fun onDeleteClick(basketId: Int)
    /**
     * A DeleteResult can have isSuccess false and still list deletedIds, so a handler should act
     * on the ids that were deleted.
     */
    fun onDeleteEvent(deleteState: UiState<DeleteResult>)
    fun onBasketLoaded(orders: UiState<BasketData>)
    fun onOrdersLoaded(loadOrders: UiState<List<BasketOrder>>)
    fun onAddGroup()
    fun placeOrders(orders: List<OrderItemData>)
    fun onOrdersPlaced(items: List<OrderItemData>)
    fun onShortSellConsent(data: UiState<Pair<String, List<OrderItemData>>>)
    fun onFundTransferMessage(messageObtained: String)
    fun onPairReceived(pair: Triple<Boolean, Boolean, List<OrderItemData>>)
    fun onAvailableMargin(margin: UiState<Double>)
    fun onDeleteRequested()
    /**
     * Unlike the other callbacks, this one returns a stream, so the caller must subscribe to get
     * the Save event.
     */
    fun onSaveRequested(): Observable<BasketEvent.Save>
    fun showSaveExecutedOrders()
    fun onExecutedOrdersSaved(state: UiState<DeleteResult>)
    fun showSurveillance()
    fun setAllSelected(selected: Boolean)
    fun onSetData(data: Bundle)
    fun isLoading(): Boolean
    fun showMessage(message: String)
}
