package chartui

/** The chart page to show: whether there is one for the scrip, whether it charts an index, and its address. */
data class ChartPageData(val isAvailable: Boolean, val isIndex: Boolean, val url: String)
