package trade

/** What a strategy page asks to trade: the lots, the net premium a share, the legs' prices, margin and premium. */
data class TradeRequest(val lotQty: Int, val ltp: Float, val legQuotes: List<LegQuote>, val margin: Float, val premium: Float)
