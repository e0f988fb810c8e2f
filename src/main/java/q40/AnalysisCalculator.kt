package q40

import c40.AnalysisData
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.analysis.AnalysisView.AnalysisStrategyPair
import java.util.Locale
import m60.PnlFormatter

/** The overview's analysis rows: the break-evens, how far the underlying is from the nearest one, and the net premium. */
object AnalysisCalculator {

    /** [current] is the underlying's price; at 0 (not known yet) the distance row is left out. */
    fun calculate(analysis: AnalysisData, current: Double): List<AnalysisStrategyPair> {
        val rows = mutableListOf(
            AnalysisStrategyPair("Break-evens", analysis.breakEvens.joinToString { "%.2f".format(Locale.US, it) }.ifEmpty { "None" })
        )
        val nearest = analysis.breakEvens.minByOrNull { Math.abs(it - current) }
        if (current > 0 && nearest != null) {
            val distance = nearest - current
            rows += AnalysisStrategyPair("To nearest break-even", "%+.2f (%+.2f%%)".format(Locale.US, distance, distance / current * 100))
        }
        rows += AnalysisStrategyPair(
            if (analysis.netCredit >= 0) "Net credit" else "Net debit",
            PnlFormatter.format(Math.abs(analysis.netCredit))
        )
        return rows
    }
}
