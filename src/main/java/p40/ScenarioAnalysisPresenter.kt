package p40

import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.ScenarioAnalysisView
import errors.ValidationError
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import n40.ScenarioEvent
import n40.events
import uistate.UiState

/**
 * The scenario page: the user types a forecast price for the underlying and the days to go, and the
 * overview works out the strategy's P&L there (asked with a [ScenarioEvent], answered with a
 * ForecastEvent, which also brings the P&L of the standard-deviation scenarios). Confirming keeps
 * the scenario among those worked out; a tapped scenario's P&L becomes the indicative P&L.
 */
class ScenarioAnalysisPresenter @Inject constructor(private val view: ScenarioAnalysisView) {

    private val disposables = CompositeDisposable()

    /** The underlying's latest price: the forecast when none is typed; null until one arrives. */
    private var spot: Float? = null
    private val forecasts = mutableListOf<Float>()
    private val expiries = mutableListOf<Int>()

    fun start() {
        disposables.addAll(
            view.forecastEvents().subscribe { view.showOverview(it.data) },
            view.fetchEvents().subscribe { spot = it.price },
            view.expiryEvents().subscribe { view.setExpiryValue(it.days) },
            view.resetEvents().subscribe { reset() },
            view.confirmEvents().subscribe { confirm() },
            Observable.merge(view.forecastChanges(), view.expiryChanges()).subscribe { scenario()?.let(::ask) },
            view.uiEventStream().subscribe { event ->
                when (event) {
                    is UiEvent.ScenarioSelected -> view.showIndicativePnl(event.pnl)
                }
            }
        )
    }

    /** The typed scenario: the forecast (else the spot) and the days (else the strategy's days to expiry); null with no input. */
    private fun scenario(): ScenarioEvent? {
        if (!view.hasAnyInput()) return null
        val price = view.getForecastInput()?.toFloat() ?: spot ?: return null
        return ScenarioEvent(price, view.getExpiryInput() ?: view.getExpiryValue().coerceAtLeast(0))
    }

    private fun ask(scenario: ScenarioEvent) = events().onNext(scenario)

    private fun confirm() {
        val scenario = scenario()
        if (scenario == null) {
            view.renderState(UiState.ErrorState(ValidationError(R.string.scenario_input_missing)))
            return
        }
        ask(scenario)
        forecasts += scenario.forecastPrice
        expiries += scenario.days
        view.renderState(UiState.SuccessState(ScenarioUiModel(forecasts.toList(), expiries.toList())))
    }

    private fun reset() {
        forecasts.clear()
        expiries.clear()
        view.setScenarioCount(0)
    }

    fun release() = disposables.clear()
}
