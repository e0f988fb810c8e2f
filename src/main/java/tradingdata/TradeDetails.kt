package tradingdata

/** The trades one order made, as the trade history sends them. */
data class TradeDetails(val transactions: List<Fill>) {

    data class Fill(val tradeId: String, val quantity: Int, val price: Double, val tradedAt: Long)
}
