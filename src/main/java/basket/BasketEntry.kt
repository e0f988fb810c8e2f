package basket

/** An advice basket the broker recommends: its [minAmount] to invest and its one-year [returns] in percent. */
data class BasketEntry(
    val id: Int,
    val name: String,
    val description: String,
    val minAmount: Double,
    val returns: Double
)
