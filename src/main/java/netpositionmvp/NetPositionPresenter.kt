/*
 * Loads and shows the positions report, keeps its MTM live, and runs square off, square off all
 * and convert from user events. The load triggers are merged into one stream, and each reload
 * reads the report type, the consolidated flag and the exchange filter at that moment. The shared
 * filter field is set before its reload runs. Square-offs reach the server or the order placer
 * only after the view returns them wrapped as Validated events. dispose clears every subscription
 * and the streaming requests, so start must run again before the page updates.
 */
package netpositionmvp

import analytics.AnalyticsEvents
import android.os.Bundle
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import navigation.PlaceOrderNavigator
import ordertradebook.Position
import reportsevents.ReportFilter
import schedulers.RxSchedulers
import tradingdata.OrderRequests
import tradingdata.TradingReportApi
import uistate.UiState
import user.UserManager
import wx.BroadcastHelper

/**
 * The positions report: net or day positions of the chosen segment (consolidated per scrip when
 * the customer keeps that setting), loaded when shown, pulled or refreshed; live MTM; square off
 * one (a market order the other way) or all, and convert, each after the user confirms and passes
 * the check that guards it.
 */
class NetPositionPresenter @Inject constructor(
    private val view: NetPositionView,
    private val api: TradingReportApi,
    private val userManager: UserManager,
    private val navigator: PageNavigator,
    private val broadcastHelper: BroadcastHelper,
    private val screenEvents: Observable<AnalyticsEvents>,
    private val positionEvents: Observable<NetPositionEvent>
) {
    private val disposables = CompositeDisposable()
    /**
     * Each load keeps only the rows whose exchange code this filter matches, and it stays ALL
     * until the view reports a filter change.
     */
    private var filter = ReportFilter.ALL

    /**
     * Nothing loads until a trigger fires, for example ScreenLoaded, a pull, a tab or filter
     * change, a saved setting or the empty report's Close.
     */
    fun start() {
        val client = userManager.clientCode()
        val tabChanges = view.observeTabSelection().doOnNext { view.updateSummaryVisibility(it.type) }
        val filterChanges = view.observeFilterChanges().doOnNext { filter = it.filter }
        Observable.merge(
            listOf(
                screenEvents.filter { it == AnalyticsEvents.ScreenLoaded || it == AnalyticsEvents.ListRefresh }.map { },
                view.observeRefreshRequests(), view.observeSwipeRefresh(), tabChanges.map { }, filterChanges.map { },
                view.observeConsolidatedSaved().map { }, view.observeCloseEvents().map { }
            )
        ).switchMap {
            // The type is read when each load starts, so a tab change loads that tab's report.
            // switchMap drops a slower earlier load, so it cannot overwrite the newer one.
            val type = view.getSelectedReportType()
            api.positions(client, type, view.isConsolidated())
                .map { list -> list.filter { filter.matches(it.exchangeCode) }.map { NetPositionRow(it.toPosition(type), it.lastPrice) } }
                .compose(RxSchedulers.toUiState())
        }.subscribe(view::onPositionsState).addTo(disposables)

        // A missing consolidated setting shows as unchecked, and a failed settings load is dropped
        // without an error state.
        api.settings(client).compose(RxSchedulers.applySchedulers())
            .subscribe({ view.updateConsolidatedCheckbox(it.get(CONSOLIDATED)?.asBoolean ?: false, true, true) }, { })
            .addTo(disposables)
        // The first value is skipped, so only later checks are saved. Each save passes the
        // server's message together with the checked value.
        view.consolidatedChecks().skip(1).switchMap { checked ->
            api.saveSettings(client, mapOf(CONSOLIDATED to checked))
                .map { it.get("message")?.asString.orEmpty() to checked }
                .compose(RxSchedulers.toUiState())
        }.subscribe(view::onSettingsSaved).addTo(disposables)
        view.expandClicks().subscribe { view.toggleSummary() }.addTo(disposables)

        view.observeSquareOffAllClicks().subscribe {
            // With no open positions an alert is shown in place of the confirmation dialog.
            if (view.getOpenPositions().isEmpty()) view.showSquareOffAllAlert() else view.showOrderDialog(SQUARE_OFF_ALL, null, false)
        }.addTo(disposables)
        view.observeExitEvents().subscribe { view.showOrderDialog(SQUARE_OFF, it.position, false) }.addTo(disposables)
        // Convert events are ignored while converting is not enabled for the customer.
        view.observeSelectionEvents().filter { view.isConvertEnabled() }
            .subscribe { view.showOrderDialog(CONVERT, it.position, false) }.addTo(disposables)
        view.observePlaceOrderEvents().subscribe { event ->
            val position = event.position
            navigator.open(PlaceOrderNavigator.PLACE_ORDER, Bundle().apply {
                // The order form takes only the scrip of the square-off order; the action is the
                // position's own transaction type.
                putParcelable("scrip", squareOffOrder(position).placeOrderData.scrip)
                putString("action", position.transactionType.name)
            })
        }.addTo(disposables)
        view.observeConvertEvents().subscribe { view.convertPosition(it.position, it.productType) }.addTo(disposables)

        // Square-offs are guarded by the user's check; they go on once it has passed.
        Observable.merge(view.observeSquareOffAllEvents(), positionEvents.ofType(NetPositionEvent.SquareOff::class.java))
            .subscribe { view.onParentEvent(it) }.addTo(disposables)
        // Unwraps the events that passed their check, so each branch below sees the original event
        // type.
        val validated = view.observeValidatedEvents().map { it.event }
        validated.ofType(NetPositionEvent.SquareOffAll::class.java).switchMap {
            api.squareOffAll(client, mapOf("type" to view.getSelectedReportType()))
                .map { it.get("message")?.asString.orEmpty() }
                .compose(RxSchedulers.toUiState())
        }.subscribe(view::onSquareOffAllState).addTo(disposables)
        // A single square-off makes no server call here and hands the view one ready market order
        // to place.
        validated.ofType(NetPositionEvent.SquareOff::class.java)
            .map<UiState<List<OrderRequestValues>>> { UiState.SuccessState(listOf(squareOffOrder(it.position))) }
            .subscribe(view::onPlaceOrdersState).addTo(disposables)

        // The symbols the view streams are requested, and their updates are passed to the view
        // through getDataWithTimeout with STREAM_BATCH_MILLIS.
        view.observeStreamingSymbols().subscribe { broadcastHelper.sendRequests(it) }.addTo(disposables)
        broadcastHelper.getDataWithTimeout(STREAM_BATCH_MILLIS, TimeUnit.MILLISECONDS)
            .subscribe { view.onStreamingUpdate(it) }.addTo(disposables)
    }

    /** A market order that closes [position]: the other side, its whole net quantity, same product. */
    private fun squareOffOrder(position: Position): OrderRequestValues {
        // A quantity of -50 becomes a BUY of 50. A quantity of 0 also becomes a BUY, of 0.
        val action = if (position.quantity > 0) OrderAction.SELL else OrderAction.BUY
        val form = OrderRequests.form(
            position.scrip.exchangeCode, position.scrip.scripCode, position.symbol, position.lotSize, position.tickSize,
            action, Math.abs(position.quantity), 0.0, 0.0, OrderType.MARKET, position.productType
        )
        return OrderRequestValues(0, form, SOURCE)
    }

    /**
     * clear(), unlike dispose(), leaves the CompositeDisposable usable, so start can add to it
     * again.
     */
    fun dispose() {
        disposables.clear()
        broadcastHelper.unsubscribeAll()
    }

    companion object {
        /**
         * These three are the dialog keys passed to showOrderDialog.
         */
        const val SQUARE_OFF = "SquareOff"
        const val SQUARE_OFF_ALL = "SquareOffAll"
        const val CONVERT = "ConvertPosition"
        /**
         * CONSOLIDATED is the settings key that is both read and saved.
         */
        private const val CONSOLIDATED = "consolidatedReport"
        private const val SOURCE = "netposition"
        private const val STREAM_BATCH_MILLIS = 500L
    }
}
