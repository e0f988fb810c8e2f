package q40

import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.analysis.AnalysisView
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.analysis.AnalysisView.AnalysisUiData
import events.FragmentEvent
import events.OptionLeg
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Shows the overview's analysis figures as the tab is handed them, and again each time the tab
 * comes back on screen; the figures at expiry are worked out here for the overview.
 */
class AnalysisPresenter @Inject constructor(private val view: AnalysisView) {

    private val disposables = CompositeDisposable()
    private var data: AnalysisUiData? = null

    fun attach() {
        disposables.add(view.viewLifecycleEvents().subscribe { show(it.data) })
        disposables.add(view.fragmentLifecycleEvents().subscribe { if (it is FragmentEvent.Resumed) data?.let(view::showData) })
    }

    fun detach() = disposables.clear()

    /** No figures: the tab's error (its showData of null). */
    private fun show(uiData: AnalysisUiData?) {
        data = uiData
        view.showData(uiData)
    }

    /**
     * A strategy's figures at expiry: [maxProfit] and [maxLoss] null when unlimited, [maxLoss] as a
     * positive amount (0 when it cannot lose); [netPremium] above 0 for a credit.
     */
    data class Figures(val maxProfit: Float?, val maxLoss: Float?, val breakEvens: List<Float>, val netPremium: Float)

    companion object {

        /**
         * The P&L at expiry is a straight line between strikes, so it is read at 0 and at each strike;
         * above the highest strike it keeps rising or falling by the calls' net quantity. Null when
         * there are no legs.
         */
        fun figures(legs: List<OptionLeg>): Figures? {
            if (legs.isEmpty()) return null
            val points = (listOf(0f) + legs.map { it.strike }).distinct().sorted()
            val values = points.map { price -> legs.sumOf { it.pnlAtExpiry(price).toDouble() }.toFloat() }
            val slopeAbove = legs.sumOf { if (it.isCall) (if (it.isBuy) it.quantity else -it.quantity) else 0 }
            val breakEvens = points.indices.drop(1).mapNotNull { i ->
                val (a, b) = values[i - 1] to values[i]
                when {
                    b == 0f && a != 0f -> points[i]
                    a != 0f && b != 0f && (a < 0) != (b < 0) -> points[i - 1] + (points[i] - points[i - 1]) * -a / (b - a)
                    else -> null
                }
            }.toMutableList()
            val last = values.last()
            if (slopeAbove != 0 && last != 0f && (last < 0) != (slopeAbove < 0)) breakEvens += points.last() - last / slopeAbove
            return Figures(
                maxProfit = if (slopeAbove > 0) null else values.max(),
                maxLoss = if (slopeAbove < 0) null else maxOf(0f, -values.min()),
                breakEvens = breakEvens,
                netPremium = legs.sumOf { (if (it.isBuy) -it.premium else it.premium).toDouble() * it.quantity }.toFloat()
            )
        }
    }
}
