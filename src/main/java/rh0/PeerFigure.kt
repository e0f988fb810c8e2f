package rh0

/** One compared figure: its label (a string resource) and its value. */
data class PeerFigure(val label: Int, val quote: Double)
