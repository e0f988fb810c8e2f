package scheme

/** A scheme's latest NAV (of [navDate]), its change on the NAV before in rupees and percent, its class as a subtitle, and the customer's units of it free to sell (0 unless held). */
data class SchemeInfo(val nav: Double, val change: Double, val changePercent: Double, val subtitle: String, val navDate: String, val availableUnits: Double = 0.0)
