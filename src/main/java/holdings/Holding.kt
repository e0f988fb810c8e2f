package holdings

/**
 * A holding kept outside the broker: a scrip (by its code) or a fund (by its scheme code), how
 * many shares or units and at what average price they were bought. [id] is 0 until it is saved.
 */
data class Holding(
    val id: Int,
    val isEquity: Boolean,
    val name: String,
    val code: String,
    val quantity: Double,
    val price: Double
)
