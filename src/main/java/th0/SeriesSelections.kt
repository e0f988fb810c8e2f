package th0

object SeriesSelections {
    /** The position of [selected]'s scrip among [series]; the first where it is not listed. */
    fun indexOf(series: List<SeriesItem>, selected: SeriesItem): Int =
        series.indexOfFirst { it.scripInfo == selected.scripInfo }.coerceAtLeast(0)
}
