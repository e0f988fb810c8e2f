package swotdata

/** One quarter of the SWOT analysis ("Strengths", "Weakness", "Opportunities", "Threats") and its points. */
class SwotItem(val title: String, val points: List<String>)
