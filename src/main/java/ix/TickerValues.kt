package ix

/**
 * What a ticker prints, as "[price] ([change]%)", and its sign: [changePercent] is true when the
 * change is not negative.
 */
data class TickerValues(val price: String, val change: String, val changePercent: Boolean)
