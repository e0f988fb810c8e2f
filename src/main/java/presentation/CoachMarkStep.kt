package presentation

/** One coach mark: its index and what it says. */
data class CoachMarkStep(val index: Int, val text: String)
