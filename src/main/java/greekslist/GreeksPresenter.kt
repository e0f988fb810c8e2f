package greekslist

import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks.GreeksView
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks.GreeksView.GreekUiData
import errors.AppError
import events.FragmentEvent
import events.OptionLeg
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.sqrt

/**
 * Shows the overview's net greeks as the tab is handed them, and again each time the tab comes back
 * on screen; the greeks (Black-Scholes, each leg signed by buy or sell and multiplied by its
 * quantity) are worked out here for the overview.
 */
class GreeksPresenter @Inject constructor(private val view: GreeksView) {

    private val disposables = CompositeDisposable()
    private var rows: List<GreekUiData>? = null

    fun load() {
        disposables.add(view.observeActions.subscribe { show(it.rows) })
        disposables.add(view.observeEvents.subscribe { if (it is FragmentEvent.Resumed) rows?.let(view::showGreeks) })
    }

    private fun show(data: List<GreekUiData>?) {
        rows = data
        if (!view.isViewActive) return
        if (data == null) view.showError(AppError(R.string.scenario_unavailable)) else view.showGreeks(data)
    }

    fun dispose() = disposables.clear()

    /** A strategy's net greeks: theta a calendar day, vega a point (1%) of volatility. */
    data class Greeks(val delta: Float, val gamma: Float, val theta: Float, val vega: Float)

    companion object {
        private const val DAYS_A_YEAR = 365.0

        /**
         * The [legs]' summed greeks in their market: the underlying at [spot], [daysToExpiry] left,
         * the yearly [volatility] and risk-free [rate] (both as fractions, 0.2 for 20%); null when
         * there are no legs or the market has no time, price or volatility left.
         */
        fun greeks(legs: List<OptionLeg>, spot: Float, daysToExpiry: Int, volatility: Float, rate: Float): Greeks? {
            val t = daysToExpiry / DAYS_A_YEAR
            val s = spot.toDouble()
            val v = volatility.toDouble()
            val r = rate.toDouble()
            if (legs.isEmpty() || t <= 0 || s <= 0 || v <= 0) return null
            var delta = 0.0
            var gamma = 0.0
            var theta = 0.0
            var vega = 0.0
            for (leg in legs) {
                val k = leg.strike.toDouble()
                val d1 = (ln(s / k) + (r + v * v / 2) * t) / (v * sqrt(t))
                val d2 = d1 - v * sqrt(t)
                val density = exp(-d1 * d1 / 2) / sqrt(2 * Math.PI)
                val carry = r * k * exp(-r * t) * if (leg.isCall) cdf(d2) else -cdf(-d2)
                val units = (if (leg.isBuy) 1.0 else -1.0) * leg.quantity
                delta += units * if (leg.isCall) cdf(d1) else cdf(d1) - 1
                gamma += units * density / (s * v * sqrt(t))
                theta += units * (-s * density * v / (2 * sqrt(t)) - carry) / DAYS_A_YEAR
                vega += units * s * density * sqrt(t) / 100
            }
            return Greeks(delta.toFloat(), gamma.toFloat(), theta.toFloat(), vega.toFloat())
        }

        /** The standard normal distribution (Abramowitz and Stegun 26.2.17, within 7.5e-8). */
        private fun cdf(x: Double): Double {
            val k = 1 / (1 + 0.2316419 * kotlin.math.abs(x))
            val poly = k * (0.319381530 + k * (-0.356563782 + k * (1.781477937 + k * (-1.821255978 + k * 1.330274429))))
            val upper = exp(-x * x / 2) / sqrt(2 * Math.PI) * poly
            return if (x >= 0) 1 - upper else upper
        }
    }
}
