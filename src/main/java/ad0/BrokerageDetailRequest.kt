package ad0

/** The order the brokerage sheet asks the charges of: scrip, product, side, lots and price. */
data class BrokerageDetailRequest(
    val scripCode: Int,
    val exchange: Int,
    val productCode: Int,
    val action: Int,
    val lot: Int,
    val tradePrice: Double
)
