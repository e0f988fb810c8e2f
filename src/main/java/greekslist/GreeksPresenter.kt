package greekslist

import android.content.Context
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks.GreeksView
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks.GreeksView.GreekUiData
import errors.AppError
import events.FragmentEvent
import events.GreeksActionEvent
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.sqrt

/**
 * Works out the strategy's net option greeks (Black-Scholes, each leg signed by buy or sell and
 * multiplied by its quantity) from what the scenario page hands the tab, and shows them again each
 * time the tab comes back on screen.
 */
class GreeksPresenter @Inject constructor(private val view: GreeksView, private val context: Context) {

    private val disposables = CompositeDisposable()
    private var rows: List<GreekUiData>? = null

    fun load() {
        disposables.add(view.observeActions.subscribe { show(rowsOf(it)) })
        disposables.add(view.observeEvents.subscribe { if (it is FragmentEvent.Resumed) rows?.let(view::showGreeks) })
    }

    private fun rowsOf(event: GreeksActionEvent): List<GreekUiData>? = greeks(event)?.let { g ->
        listOf(
            GreekUiData(context.getString(R.string.greek_delta), g.delta, context.getString(R.string.greek_delta_desc)),
            GreekUiData(context.getString(R.string.greek_gamma), g.gamma, context.getString(R.string.greek_gamma_desc)),
            GreekUiData(context.getString(R.string.greek_theta), g.theta, context.getString(R.string.greek_theta_desc)),
            GreekUiData(context.getString(R.string.greek_vega), g.vega, context.getString(R.string.greek_vega_desc))
        )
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

        /** The legs' summed greeks; null when there are no legs or the market has no time, price or volatility left. */
        fun greeks(event: GreeksActionEvent): Greeks? {
            val t = event.daysToExpiry / DAYS_A_YEAR
            val s = event.spot.toDouble()
            val v = event.volatility.toDouble()
            val r = event.rate.toDouble()
            if (event.legs.isEmpty() || t <= 0 || s <= 0 || v <= 0) return null
            var delta = 0.0
            var gamma = 0.0
            var theta = 0.0
            var vega = 0.0
            for (leg in event.legs) {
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
