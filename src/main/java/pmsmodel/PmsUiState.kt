package pmsmodel

/** The PMS page: the customer's schemes, how many, and whether the column header shows. */
data class PmsUiState(val items: List<Scheme>, val count: Int, val showHeader: Boolean) {

    /** One scheme (or any valued holding): what went in, what it is worth, and the difference. */
    data class Scheme(
        val id: String,
        val name: String,
        val invested: Double,
        val currentValue: Double,
        val gain: Double,
        val gainPercent: Double
    )
}
