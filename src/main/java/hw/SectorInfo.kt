package hw

/** The scrip's sector ([label]) and the sector's change today in percent ([trend]). */
data class SectorInfo(val label: String, val trend: Double) {
    fun isPositive() = trend > 0
    fun isNegative() = trend < 0
}
