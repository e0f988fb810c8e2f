package chartui

import android.content.SharedPreferences
import android.net.Uri
import androidx.core.os.bundleOf
import com.calrirex.mobile.chart.ChartOrder
import com.calrirex.mobile.chart.ChartOrderTypeToken
import com.calrirex.mobile.data.scrip.Scrip
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderLife
import com.calrirex.trading.core.trade.OrderType
import com.calrirex.trading.core.trade.ProductType
import com.google.gson.Gson
import ad0.PlaceOrderRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named
import navigation.PlaceOrderNavigator
import orderstats.OrderStats
import quotedata.QuoteRepository
import screen.ScreenNavigator
import settings.AppSettings
import tradingdata.OrderRequests
import uimodel.UiModel
import user.UserManager
import trading.Exchange as OrderExchange
import trading.OrderLifeType
import trading.OrderType as ChartOrderType

/**
 * Runs the full-screen chart of the scrip it was opened with ([exchangeCode], [scripCode]): the
 * chart page, the scrip loaded in it once it has loaded, the buttons (buy, sell, trade to the order
 * form; watchlist; back to the quote; rotate), and the orders the page places, from the page's
 * JSON through the user's checks and the short-sell notice to the server.
 */
class ChartPresenter @Inject constructor(
    private val view: ChartView,
    @Named("exchangeCode") private val exchangeCode: Int,
    @Named("scripCode") private val scripCode: Int,
    private val repository: QuoteRepository,
    private val orders: PlaceOrderRepository,
    private val screens: ScreenNavigator,
    private val settings: AppSettings,
    private val userManager: UserManager,
    private val preferences: SharedPreferences,
    private val gson: Gson
) {
    private val disposables = CompositeDisposable()
    private val scrip = ScripInfo(Exchange.getInstance(exchangeCode), scripCode)
    private var symbol = ""
    /** The scrip master's entry for this scrip (its lot and tick), loaded once for the page's orders. */
    private val entry = orders.scrip(exchangeCode, scripCode).subscribeOn(Schedulers.io()).cache()
    private var buys = 0
    private var sells = 0

    fun start() {
        val available = exchangeCode != Exchange.NCDEX.code
        view.updatePageState(ChartPageData(available, false, settings.baseUrl() + "chart/page?exchangeCode=$exchangeCode&scripCode=$scripCode"))
        if (!available) return
        view.getConsentStream().take(1).switchMap {
            repository.quote(exchangeCode, scripCode).map { quote ->
                symbol = quote.symbol
                UiModel.Success(scrip to "javascript:LoadScrip('${scrip.exchange}:$scripCode','${quote.symbol}')") as UiModel<Pair<ScripInfo, String>>
            }.onUi()
        }.subscribe { model ->
            view.onScripInfoLoaded(model)
            if (model is UiModel.Success) view.enableBackNavigation()
        }.addTo(disposables)
        view.getBackClicks().filter { view.isBackAllowed() }.subscribe { view.onClose() }.addTo(disposables)
        view.getBuyClicks().subscribe { openOrderForm("BUY") }.addTo(disposables)
        view.getSellClicks().subscribe { openOrderForm("SELL") }.addTo(disposables)
        view.getTradeClicks().subscribe { openOrderForm(null) }.addTo(disposables)
        view.getAddToWatchlistClicks().subscribe { view.openScripDetail(scrip) }.addTo(disposables)
        view.getQuoteClicks().subscribe { view.finishWithResult(quoteLink()) }.addTo(disposables)
        view.getRotateClicks().subscribe { view.toggleOrientation() }.addTo(disposables)
        view.getPlaceOrderEvents().concatMap { event -> entry.map { toOrder(event, it) }.onErrorReturn { UiModel.Error(it) } }
            .observeOn(AndroidSchedulers.mainThread()).subscribe { view.onOrderValidated(it) }.addTo(disposables)
        view.getFundAllocationEvents().subscribe { event ->
            if (needsShortSellConsent(event.order)) view.showShortSellConsent(Triple(userManager.user?.isDpNonCdsl == true, false, event.order))
            else submit(event.order)
        }.addTo(disposables)
        view.getConfirmClicks().subscribe {
            preferences.edit().putBoolean(SHORT_SELL_NOT_AGAIN, true).apply()
            submit(it.order)
        }.addTo(disposables)
        view.getDismissEvents().subscribe { submit(it.order) }.addTo(disposables)
    }

    fun destroy() = disposables.clear()

    /** The order form for this scrip, for a buy or a sell, or with the side left to pick ([action] null). */
    private fun openOrderForm(action: String?) = screens.openScreen(
        PlaceOrderNavigator.PLACE_ORDER,
        bundleOf("exchangeCode" to exchangeCode, "scripCode" to scripCode).apply { action?.let { putString("action", it) } }
    )

    /** The quote page of this scrip, as a link for whoever opened the chart. */
    private fun quoteLink(): Uri = Uri.Builder().scheme("app").authority("page").appendPath("quote")
        .appendQueryParameter("exchangeCode", exchangeCode.toString()).appendQueryParameter("scripCode", scripCode.toString()).build()

    /**
     * The page's order for this scrip, in lots and ticks of its master [entry]; an order whose JSON does not parse, whose codes are unknown
     * (exchange, validity, order type, product) or that names another exchange fails.
     */
    fun toOrder(event: ChartAction.PlaceOrder, entry: Scrip): UiModel<OrderRequestValues> = try {
        val order = gson.fromJson<ChartOrder>(event.chartOrderData, ChartOrderTypeToken().type)
        if (exchangeCodeOf(order.toExchangeSegment()) != exchangeCode) throw IllegalArgumentException("The order is for another exchange")
        val action = if (order.getTransactionType() == trading.OrderAction.BUY) OrderAction.BUY else OrderAction.SELL
        val orderType = when (order.getOrderType()) {
            ChartOrderType.LIMIT -> OrderType.LIMIT
            ChartOrderType.MARKET -> OrderType.MARKET
            ChartOrderType.STOP_LOSS -> OrderType.STOP_LOSS
        }
        val product = ProductType.getInstance(order.lookupProductCode(event.orderCategory).code)
        val form = OrderRequests.form(
            exchangeCode, scripCode, symbol, entry.lotSize, entry.tickSize.toDouble(), action, order.qty.toInt(),
            order.price.toDouble(), order.sl.toDoubleOrNull() ?: 0.0, orderType, product
        ).copy(orderLife = if (order.getOrderValidity() == OrderLifeType.IOC) OrderLife.IOC else OrderLife.DAY)
        UiModel.Success(OrderRequestValues(0, form, event.source))
    } catch (e: Exception) {
        UiModel.Error(e)
    }

    /** A sell taken for delivery from the cash market needs the short-sell notice, until the user asks not to see it again. */
    fun needsShortSellConsent(order: OrderRequestValues): Boolean {
        val form = order.placeOrderData
        return form.action == OrderAction.SELL && form.scrip.exchange.isEquity() && form.product == ProductType.DELIVERY &&
            !preferences.getBoolean(SHORT_SELL_NOT_AGAIN, false)
    }

    private fun submit(order: OrderRequestValues) {
        orders.placeOrder(order).map { it.message to order }
            .map<UiModel<Pair<String, OrderRequestValues>>> { UiModel.Success(it) }
            .onErrorReturn { UiModel.Error(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .startWith(UiModel.Loading)
            .subscribe { model ->
                view.onOrderSubmitResult(model)
                if (model is UiModel.Success) {
                    if (order.placeOrderData.action == OrderAction.BUY) buys++ else sells++
                    view.updateStats(UiModel.Success(OrderStats(buys, sells, true)))
                    view.showOrderSubmittedSnackbar(if (order.isPlaceOrderFlag) AMO_ORDER else REGULAR_ORDER)
                }
            }.addTo(disposables)
    }

    private fun <T> Observable<UiModel<T>>.onUi(): Observable<UiModel<T>> =
        onErrorReturn { UiModel.Error(it) }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).startWith(UiModel.Loading)

    private fun exchangeCodeOf(exchange: OrderExchange): Int =
        EXCHANGE_CODES.firstOrNull { OrderExchange.fromCode(it) == exchange } ?: throw IllegalArgumentException("No exchange code for $exchange")

    companion object {
        const val SHORT_SELL_NOT_AGAIN = "shortSellDoNotShowAgain"
        private const val REGULAR_ORDER = 1
        private const val AMO_ORDER = 2
        private val EXCHANGE_CODES = listOf(0, 1, 2, 3, 5, 6, 10)
    }
}
