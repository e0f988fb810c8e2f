package basketmodel

/**
 * One scrip of a basket: its quantity (a unit of the basket for a curated basket, the whole
 * holding for an invested one), the price it was bought at (or its price now, for a curated
 * basket) and its last price, and whether the exchange has it under surveillance.
 */
data class BasketLeg(
    val exchangeCode: Int,
    val scripCode: Int,
    val symbol: String,
    val quantity: Int,
    val averagePrice: Double,
    val lastPrice: Double,
    val isSurveillance: Boolean,
    val shortCode: String,
    val shortCodeDescription: String
) {
    /** Whether the user has picked the leg (for a square-off). */
    var isSelected: Boolean = false
}
