package sipform

import ad0.PlaceOrderRepository
import androidx.annotation.StringRes
import com.calrirex.mobile.R
import com.calrirex.mobile.stocksip.orderform.StockSipOrderOutput
import com.calrirex.trading.core.trade.Exchange
import dz.QuoteKey
import errors.ValidationError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import navigation.StockSipNavigator
import scrip.Scrip2
import uistate.UiState
import wx.BroadcastHelper
import java.math.BigDecimal
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable as CompositeDisposable2
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Runs the stock SIP order form for [scrip]: loads its lot size and the margin available, streams
 * its live price, and turns a valid form (quantity or amount, start and end dates) into the order
 * the preview shows.
 */
class StockSipPlaceOrderPresenter @Inject constructor(
    private val view: StockSipPlaceOrderView,
    private val scrip: Scrip2,
    private val orderRepository: PlaceOrderRepository,
    private val broadcastHelper: BroadcastHelper,
    private val navigator: StockSipNavigator,
) {
    private val disposables = CompositeDisposable()
    private val loads = CompositeDisposable2()

    fun start() {
        loadForm()
        disposables.addAll(
            view.refreshEvents().subscribe { loadMargin() },
            view.fundTransferConfirmations().subscribe { view.onRefresh() },
            view.addFundClicks().subscribe { navigator.openAddFunds() },
            view.depthClicks().subscribe { view.showMarketDepth(scrip.scripCode, scrip.exchangeCode) },
            view.getQuoteClicks().subscribe { navigator.openQuote(scrip) },
            view.dismissEvents().subscribe { navigator.goBack() },
            view.observePlaceOrderClick().subscribe { view.renderOrderState(order()) },
            view.observeOrderRequests().subscribe { navigator.openPreview(it) },
        )
        broadcastHelper.sendRequests(listOf(scrip.toBroadcastRequest()))
        val key = QuoteKey(scrip.exchangeCode, scrip.scripCode)
        loads.add(broadcastHelper.getDataWithTimeout(500, TimeUnit.MILLISECONDS)
            .subscribe { ticks -> ticks.lastOrNull { it.key == key }?.let { view.onQuoteUpdate(it) } })
    }

    fun dispose() {
        disposables.clear()
        loads.clear()
    }

    private fun loadForm() {
        val margin = if (view.isLoggedIn()) orderRepository.availableMargin() else Observable.just(0.0)
        loads.add(Observable.zip(orderRepository.scrip(scrip.exchangeCode, scrip.scripCode), margin) { info, available ->
            StockSipFormState(info.tradeSymbol, info.exchange.fullName,
                StockSipFormState.MarginInfo(info.lotSize, BigDecimal(available.toString())))
        }.toUiState().subscribe { view.renderFormState(it) })
    }

    private fun loadMargin() {
        if (!view.isLoggedIn()) return
        loads.add(orderRepository.availableMargin().toUiState().subscribe { view.renderMarginAvailable(it) })
    }

    /** The order the form describes, or why it cannot be placed. */
    private fun order(): UiState<StockSipOrderOutput> {
        val rule = check(view.quantityText(), view.amountText(), view.startDate(), view.endDate(), Date())
        if (rule != null) return UiState.ErrorState(ValidationError(rule))
        val quantity = view.quantityText().trim().toIntOrNull() ?: 0
        val amount = if (quantity > 0) quantity * view.currentPrice() else view.amountText().trim().toDouble()
        val description = Exchange.getInstance(scrip.exchangeCode).fullName
        return UiState.SuccessState(StockSipOrderOutput(scrip.symbol, description, scrip, quantity, amount, view.startDate(), view.endDate()))
    }

    private fun <T : Any> Observable<T>.toUiState(): Observable<UiState<T>> =
        map<UiState<T>> { UiState.SuccessState(it) }.onErrorReturn { UiState.ErrorState(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).startWith(UiState.LoadingState)

    companion object {
        /** The first SIP can be placed this many days from today. */
        const val MIN_START_DAYS = 4L

        /** A SIP runs at least this many months. */
        const val MIN_MONTHS = 6L

        /**
         * Why a SIP with these fields cannot be placed on [today], as a message id, or null when it
         * can: exactly one of quantity and amount above zero, a start at least [MIN_START_DAYS]
         * days ahead and an end at least [MIN_MONTHS] months after the start (by calendar day).
         */
        @StringRes
        fun check(quantityText: String, amountText: String, start: Date, end: Date, today: Date): Int? {
            val quantity = quantityText.trim().toIntOrNull() ?: 0
            val amount = amountText.trim().toDoubleOrNull() ?: 0.0
            val startDay = start.day()
            return when {
                (quantity > 0) == (amount > 0) -> R.string.stock_sip_error_quantity_or_amount
                startDay < today.day().plusDays(MIN_START_DAYS) -> R.string.stock_sip_error_start_date
                end.day() < startDay.plusMonths(MIN_MONTHS) -> R.string.stock_sip_error_end_date
                else -> null
            }
        }

        private fun Date.day(): LocalDate = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
    }
}
