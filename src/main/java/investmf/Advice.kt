package investmf

/** A scheme the house advises in a category: its codes, name, fund type, rating and one-year return. */
data class Advice(
    val schemeCode: String,
    val isin: String,
    val schemeName: String,
    val fundType: String,
    val rating: Int,
    val return1y: Double,
)
