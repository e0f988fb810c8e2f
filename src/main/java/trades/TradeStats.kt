package trades

/**
 * The trades shown with their totals: the funds the open ones block and their P&L, in Indian digit
 * grouping ("12,34,567.89"), or "0N" when the server has none to tell.
 */
data class TradeStats(val marginValueUtilized: String, val totalPandL: String, val trades: List<TradeItem>)
