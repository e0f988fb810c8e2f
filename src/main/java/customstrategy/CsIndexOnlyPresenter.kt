package customstrategy

import android.widget.AdapterView
import c40.Expiry
import c40.Strike
import com.calrirex.mobile.insta_option_ui.api.CustomIndex
import com.calrirex.mobile.insta_option_ui.api.CustomIndexInfo
import com.calrirex.mobile.insta_option_ui.api.InstaRepository
import com.calrirex.mobile.insta_option_ui.api.PlaceRequest
import com.calrirex.mobile.insta_option_ui.api.StrategyDetail
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.CsIndexOnlyView
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import dashboard.InstaNavigator
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.math.abs
import java.util.concurrent.TimeUnit
import events.OptionLeg
import n40.OverviewRequestEvent
import n40.QtyChanged
import n40.observer
import n40.eventStream
import n40.OverviewToggleEvent
import n40.RefreshStreaming
import n40.RemoveLegEvent
import n40.StreamEvent
import n40.ToggleChanged
import order.OrderDetails
import schedulers.RxSchedulers
import strategy.CustomStrategyInput
import strategy.IndexInfo
import strategy.StrategyLeg
import strategy.StrategyPreview
import uistate.UiState

/**
 * The custom strategy screen's logic: lists the indices and picks the one it was opened on, loads
 * the picked index's expiries and strikes (each expiry's first strike the one at the money) for its
 * first leg, adds legs up to four and removes them, streams each leg once it has its option, prices
 * the legs on the server whenever they change (the strategy's summary is worked out from that),
 * folds the legs up or out as the overview is shown or hidden, and opens the order preview of the
 * priced strategy.
 */
class CsIndexOnlyPresenter @Inject constructor(
    private val view: CsIndexOnlyView,
    private val legs: LegActionListener,
    private val args: CsIndexOnlyView.CsIndexOnlyArgs,
    private val repository: InstaRepository,
    private val navigator: InstaNavigator
) {
    private val disposables = CompositeDisposable()
    private val calls = io.reactivex.disposables.CompositeDisposable()
    private var pricing: io.reactivex.disposables.Disposable? = null
    private var indexLoad: io.reactivex.disposables.Disposable? = null
    private var legCount = 0

    /** The index's options as last loaded, and the strategy as last priced. */
    var indexInfo: CustomIndexInfo? = null
        private set
    var priced: StrategyDetail? = null
        private set
    var expiryDays = -1
        private set

    fun start() {
        view.setUiFlag(false)
        val events = view.uiEventsSubject()
        disposables.addAll(
            view.spinnerSelections().filter { it != AdapterView.INVALID_POSITION }
                .subscribe { view.selectedIndexSymbol()?.let(::loadIndex) },
            events.ofType(StreamEvent::class.java).subscribe { legs.onLegUpdated(it.legId) },
            events.ofType(RemoveLegEvent::class.java).subscribe { legs.onRemoveLeg(it.legId) },
            events.ofType(RefreshStreaming::class.java).subscribe { view.resubscribeStreaming() },
            events.ofType(LegCountChangedEvent::class.java).subscribe { legCount = it.count },
            events.ofType(ExpiryDaysEvent::class.java).subscribe { expiryDays = it.days },
            Observable.mergeArray<Any>(
                view.recalculateEvents(), view.firstStrikeEvents(), view.ivChangedEvents(),
                events.ofType(ToggleChanged::class.java), events.ofType(QtyChanged::class.java)
            ).subscribe { recalculate() },
            events.ofType(UpdateStrategyEvent::class.java).subscribe { price(it.input) },
            view.changeInIvEvents().subscribe { view.onChangeInIv(it) },
            view.addLegClicks().subscribe { if (legCount < MAX_LEGS) view.addNewLeg(null) },
            view.placeOrderClicks().subscribe { preview() },
            view.backClicks().subscribe { navigator.goBack() },
            view.mppInfoClicks().subscribe { view.showMppToolTip() },
            view.toolTipClicks().subscribe { view.showRequiredFundsInfo() },
            view.mppChanges().skip(1).filter { it.isNotEmpty() }.subscribe { view.validateMpp(it) }
        )
        calls.add(eventStream.ofType(OverviewToggleEvent::class.java).subscribe { view.toggleLegs(it.shown) })
        loadIndices()
    }

    fun stop() {
        disposables.clear()
        calls.clear()
    }

    private fun loadIndices() {
        calls.add(repository.customIndices().compose(RxSchedulers.toUiState()).subscribe { state ->
            state.onSuccess { list ->
                val indices = toIndexSymbols(list)
                // The index the screen was opened on, found by its name; else the first one.
                val selected = indices.firstOrNull { it.displayName == args.selectedIndex.displayName } ?: indices.firstOrNull()
                if (selected != null) view.onIndexSymbolsLoaded(UiState.SuccessState(indices), selected)
            }
            state.onError { view.onIndexSymbolsLoaded(UiState.ErrorState(it), args.selectedIndex) }
        })
    }

    /** The picked index: its price starts and its options come in for the first leg. */
    private fun loadIndex(index: CsIndexOnlyView.IndexSymbol) {
        view.onIndexSymbolLoaded(index)
        legCount = 0
        pricing?.dispose()
        indexLoad?.dispose()
        priced = null
        indexLoad = repository.customIndex(index.displayName).compose(RxSchedulers.toUiState()).subscribe { state ->
            state.onSuccess { indexInfo = it }
            val mapped: UiState<List<IndexInfo>> = when {
                state.isLoading -> UiState.LoadingState
                state.error != null -> UiState.ErrorState(state.error!!)
                else -> UiState.SuccessState(listOf(toIndexInfo(state.data!!)))
            }
            view.onIndexInfoLoaded(mapped, args.selectionData)
        }.also { calls.add(it) }
    }

    /** The legs that have their option, as the strategy to work out again. */
    private fun recalculate() {
        if (!view.isExchangeReady()) return
        val built = runCatching { view.buildLegs() }.getOrNull()?.filter { it.scripCode > 0 }
        if (built.isNullOrEmpty()) return
        view.updateStrategy(
            CustomStrategyInput(built, view.entryPrice(), view.targetPrice(), view.stopLossPrice(), runCatching { view.mppValue() }.getOrDefault(0f))
        )
    }

    /** Prices [input] on the server; a newer change drops the answer to an older one. */
    private fun price(input: CustomStrategyInput) {
        pricing?.dispose()
        pricing = repository.customPrice(placeRequest(input.legs)).compose(RxSchedulers.toUiState()).subscribe { state ->
            state.onSuccess {
                priced = it
                observer.onNext(overviewRequest(input.legs, it, indexInfo?.volatility ?: 0.0, daysToExpiry()))
            }
        }.also { calls.add(it) }
    }

    /** Days to the legs' nearest expiry as the screen counted them; before it has, to the index's first expiry. */
    private fun daysToExpiry(): Int = if (expiryDays >= 0) expiryDays else indexInfo?.expiries?.firstOrNull()?.let {
        TimeUnit.MILLISECONDS.toDays(CsIndexOnlyUtils.expiryTime(it) - System.currentTimeMillis()).toInt()
    } ?: 0

    /** The order preview of the legs as they are now, priced by the server. */
    private fun preview() {
        val built = runCatching { view.buildLegs() }.getOrNull()?.filter { it.scripCode > 0 }
        if (built.isNullOrEmpty()) return
        val details = OrderDetails("Index cards", "custom", view.selectedIndexSymbol()?.displayName.orEmpty())
        calls.add(repository.customPrice(placeRequest(built)).compose(RxSchedulers.toUiState()).subscribe { state ->
            state.onSuccess { priced = it }
            val mapped: UiState<StrategyPreview> = when {
                state.isLoading -> UiState.LoadingState
                state.error != null -> UiState.ErrorState(state.error!!)
                else -> UiState.SuccessState(toPreview(built, state.data!!))
            }
            view.onOrderPreviewLoaded(mapped, details)
        })
    }

    companion object {
        const val ARGS = "argsCustomStrategy"
        const val MAX_LEGS = 4

        fun toIndexSymbols(list: List<CustomIndex>) = list.mapIndexed { i, it ->
            CsIndexOnlyView.IndexSymbol(it.symbol, it.exchangeCode, it.scripCode.toString(), i)
        }

        /** The index's options, each expiry's first strike the one nearest the index's price. */
        fun toIndexInfo(info: CustomIndexInfo) = IndexInfo(
            Exchange.getInstance(info.exchangeCode),
            info.expiries.map { it.copy(defaultStrike = atTheMoney(it, info.underlyingPrice)) },
            info.lotSize,
            info.isMarketOpen
        )

        /** The strike nearest [spot] (the lower one of two as near). */
        fun atTheMoney(expiry: Expiry, spot: Double): Strike? =
            expiry.strikes.sortedBy { it.strikePrice }.minByOrNull { abs(it.strikePrice - spot) }

        /**
         * What the overview works the strategy out from: each leg at the server's premium in units
         * (lots times the lot size), at the index's price and volatility, with [days] to expiry.
         */
        fun overviewRequest(legs: List<StrategyLeg>, detail: StrategyDetail, volatility: Double, days: Int) = OverviewRequestEvent(
            toPreview(legs, detail).legs.map {
                OptionLeg(it.strike.toFloatOrNull() ?: 0f, it.price, it.quantity * detail.lotSize, it.action == OrderAction.BUY, it.isCall)
            },
            detail.underlyingPrice, days.coerceAtLeast(0), volatility.toFloat(), detail.lotSize, detail.availableFunds
        )

        /** The server prices each leg in its own lots. */
        fun placeRequest(legs: List<StrategyLeg>) = PlaceRequest(
            -1, legs.first().quantity.coerceAtLeast(1),
            legs.map { PlaceRequest.Leg(it.exchange.code, it.scripCode, it.action.name, it.quantity) }
        )

        /**
         * The strategy for its order: each leg at the server's premium (the live price when the
         * server has none), the net premium a share, the funds it blocks and its net value.
         */
        fun toPreview(legs: List<StrategyLeg>, detail: StrategyDetail): StrategyPreview {
            val priced = legs.map { leg ->
                val premium = detail.legs.firstOrNull { it.scripCode == leg.scripCode }?.premium?.toFloat()
                leg.copy(price = premium ?: leg.price)
            }
            val net = priced.sumOf { (if (it.action == OrderAction.BUY) it.price else -it.price).toDouble() }
            return StrategyPreview(
                net.toFloat(), detail.requiredFunds.toFloat(), (net * detail.lotSize * detail.lots).toFloat(), priced
            )
        }
    }
}
