package xe0

import ye0.HoldingRow

/** Sums holdings up for a summary card. */
object SummaryCalculator {

    /** The totals of some holdings: what they cost, what they are worth, the gain and the day's gain. */
    data class Summary(val invested: Double, val current: Double, val dayGain: Double) {
        val gain: Double get() = current - invested

        /** The gain as a share of what was invested; 0 when nothing was. */
        val gainPercent: Double get() = if (invested == 0.0) 0.0 else gain * 100 / invested
    }

    fun combine(rows: List<HoldingRow>): Summary =
        Summary(rows.sumOf { it.invested }, rows.sumOf { it.currentValue }, rows.sumOf { it.dayGain })
}
