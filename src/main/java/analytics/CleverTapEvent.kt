package analytics

/** A marketing event of a reports page: the screen, the tab chosen and how the user came. */
data class CleverTapEvent(val screenName: String, val tabSelected: String, val navigation: String)
