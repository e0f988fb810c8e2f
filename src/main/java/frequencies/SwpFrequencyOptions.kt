package frequencies

import frequency.SwpFrequency

/** The frequencies a systematic transfer or withdrawal runs at: monthly, quarterly, half-yearly, yearly. */
object SwpFrequencyOptions {

    fun monthly() = SwpFrequency("Monthly", "M", 1)

    fun quarterly() = SwpFrequency("Quarterly", "Q", 3)

    fun halfYearly() = SwpFrequency("Half-yearly", "H", 6)

    fun yearly() = SwpFrequency("Yearly", "Y", 12)

    /** Every frequency, in the order a form lists them. */
    fun all() = listOf(monthly(), quarterly(), halfYearly(), yearly())

    /**
     * The instalments that fall from [start] to [end] (both counted) at [frequency]: one, and one more
     * for each whole step of its months that fits before the end. Zero when the end comes first.
     */
    fun installments(start: java.util.Date, end: java.util.Date, frequency: SwpFrequency): Int {
        if (end.before(start)) return 0
        val from = java.util.Calendar.getInstance().apply { time = start }
        var count = 0
        while (!from.time.after(end)) {
            count++
            from.time = start
            from.add(java.util.Calendar.MONTH, frequency.monthStep * count)
        }
        return count
    }
}
