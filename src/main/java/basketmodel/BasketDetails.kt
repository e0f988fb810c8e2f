package basketmodel

/**
 * An invested basket's figures: the units held ([holdingCount]), what they cost and are worth
 * now, the return a unit and in all. [hideAddMore] is set when the basket takes no more units.
 */
data class BasketDetails(
    val id: Int,
    val name: String,
    val holdingCount: Int,
    val totalValue: Double,
    val currentValue: Double,
    val averageReturn: Double,
    val averageReturnPercent: Double,
    val returnPercent: Double,
    val hideAddMore: Boolean
)
