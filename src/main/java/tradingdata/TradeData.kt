package tradingdata

/** A row of the completed report: an order that is done, with what of it traded and at what average price. */
data class TradeData(
    val orderId: String,
    val status: Int,
    val exchangeCode: Int,
    val scripCode: Int,
    val symbol: String,
    val action: String,
    val quantity: Int,
    val tradedQuantity: Int,
    val averagePrice: Double,
    val product: String
) {
    val transaction: TradeTransaction get() = TradeTransaction(orderId, status)

    fun identifier() = transaction.identifier()
}
