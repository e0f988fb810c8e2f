package bestprice

/**
 * One exchange's best price for the order: the exchange ([header]), the price ([value]), and its
 * change and change percent as shown, with whether it rose ([thirdValue]).
 */
data class BestPriceResponse(
    val header: Header,
    val value: Double,
    val firstValue: String,
    val secondValue: String,
    val thirdValue: Boolean
) {
    data class Header(val name: String)
}
