package scheme

/** A scheme's latest NAV (of [navDate]), its change on the NAV before in rupees and percent, and its class as a subtitle. */
data class SchemeInfo(val nav: Double, val change: Double, val changePercent: Double, val subtitle: String, val navDate: String)
