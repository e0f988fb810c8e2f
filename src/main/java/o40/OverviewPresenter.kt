package o40

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import c40.AnalysisData
import c40.GreekItem
import c40.OverviewData
import c40.PnlPoint
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.ScenarioAnalysisView.ScenarioOverViewUiData
import errors.ValidationError
import events.OptionLeg
import greekslist.GreeksPresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlin.math.sqrt
import m60.PnlFormatter
import n40.ForecastEvent
import n40.OverviewRequestEvent
import n40.RetryEvent
import n40.ScenarioEvent
import n40.eventStream
import n40.observer
import payofftable.PayOffTablePresenter
import q40.AnalysisPresenter
import uistate.UiState

/**
 * The custom strategy's overview: works the strategy the screen asks about (its legs, the
 * underlying's price, days to expiry and volatility) out into its pay-off at expiry, its analysis
 * figures, its net greeks and its P&L one and two standard deviations away, and answers the scenario
 * page's what-ifs from the same legs. A retry works the last request out again.
 */
class OverviewPresenter @Inject constructor(private val view: OverviewView, private val context: Context) {

    private val disposables = CompositeDisposable()
    private var request: OverviewRequestEvent? = null

    fun start() {
        // The page never releases its presenter, so the subscriptions end with its view.
        (view as? Fragment)?.viewLifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposables.clear()
        })
        disposables.addAll(
            view.getHideButtonClicks().subscribe { view.toggleOverview() },
            view.observeOverviewRequests().subscribe { load(it) },
            eventStream.ofType(RetryEvent::class.java).subscribe { request?.let(::load) },
            view.observeScenarioEvents().subscribe { scenario ->
                request?.let { observer.onNext(ForecastEvent(ScenarioOverViewUiData(pnlAt(it.legs, scenario.forecastPrice), null))) }
            }
        )
    }

    private fun load(request: OverviewRequestEvent) {
        this.request = request
        val data = overview(request)
        if (data == null) {
            view.onOverviewState(UiState.ErrorState(ValidationError(R.string.scenario_unavailable)))
            return
        }
        view.onOverviewState(UiState.SuccessState(data to request.spot))
        view.onSpotPriceState(UiState.SuccessState(request.spot.toFloat()))
    }

    /** Null when there are no legs or no price to work them out at. */
    private fun overview(request: OverviewRequestEvent): OverviewData? {
        val legs = request.legs
        if (request.spot <= 0) return null
        val figures = AnalysisPresenter.figures(legs) ?: return null
        val points = PayOffTablePresenter.payOff(legs).orEmpty().map {
            PnlPoint(it.price, (it.pnlValue * 100).roundToInt() / 100f, it.isProfit)
        }
        val spot = request.spot.toFloat()
        val sigma = spot * request.volatility * sqrt(request.daysToExpiry.coerceAtLeast(0) / DAYS_A_YEAR)
        val analysis = AnalysisData(
            maxProfit = amount(figures.maxProfit),
            maxLoss = amount(figures.maxLoss),
            maxProfitIndex = points.maxByOrNull { it.valueFormatted }?.price?.toDouble() ?: request.spot,
            maxLossIndex = points.minByOrNull { it.valueFormatted }?.price?.toDouble() ?: request.spot,
            breakEvens = figures.breakEvens,
            netCredit = figures.netPremium.toDouble(),
            isMarginAvailable = request.availableFunds != null && figures.maxLoss != null && request.availableFunds >= figures.maxLoss
        )
        return OverviewData(
            spotPrice = spot,
            standardDeviations = DEVIATIONS.map { pnlAt(legs, (spot + it * sigma).coerceAtLeast(0f)) },
            analysis = analysis,
            pnlPoints = points,
            greeks = greeks(request),
            lotSize = request.lotSize
        )
    }

    private fun greeks(request: OverviewRequestEvent): List<GreekItem> {
        val greeks = GreeksPresenter.greeks(request.legs, request.spot.toFloat(), request.daysToExpiry, request.volatility, RISK_FREE_RATE)
            ?: return emptyList()
        return listOf(
            GreekItem(context.getString(R.string.greek_delta), greeks.delta, context.getString(R.string.greek_delta_desc)),
            GreekItem(context.getString(R.string.greek_gamma), greeks.gamma, context.getString(R.string.greek_gamma_desc)),
            GreekItem(context.getString(R.string.greek_theta), greeks.theta, context.getString(R.string.greek_theta_desc)),
            GreekItem(context.getString(R.string.greek_vega), greeks.vega, context.getString(R.string.greek_vega_desc))
        )
    }

    private fun amount(value: Float?) = value?.let { PnlFormatter.format(it.toDouble()) } ?: context.getString(R.string.analysis_unlimited)

    private companion object {
        const val DAYS_A_YEAR = 365f
        /** The yearly risk-free rate the greeks are worked out at. */
        const val RISK_FREE_RATE = 0.07f
        /** The scenario slots: two and one standard deviations below the spot, then one and two above. */
        val DEVIATIONS = listOf(-2, -1, 1, 2)

        /** The legs' P&L at expiry if the underlying settles at [price]. */
        fun pnlAt(legs: List<OptionLeg>, price: Float) = legs.sumOf { it.pnlAtExpiry(price).toDouble() }.toFloat()
    }
}
