package homemodel

/** One research idea: its scrip, the horizon tab it belongs to ("Intraday", "Short Term", "Long Term"), the call and its target. */
data class ResearchIdea(val scrip: HomeScrip, val tab: String, val call: String, val target: Double)
