package th0

import scrip.Scrip2

/** One series of a bond as the series picker lists it. */
data class SeriesItem(val label: String, val scripInfo: Scrip2) {
    override fun toString(): String = label
}
