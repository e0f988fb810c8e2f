package trades

/** A strategy trade: [status] OPEN until it is exited (CLOSED), its [pnl] now or at exit. */
data class TradeItem(
    val tradeId: String,
    val name: String,
    val symbol: String,
    val lots: Int,
    val status: String,
    val placedAt: Long,
    val blockedFunds: Double,
    val pnl: Double,
    /** Its legs' lots as the server gives them ("2, 3"). */
    val legLots: String = ""
) {
    val isOpen: Boolean get() = status == "OPEN"
}
