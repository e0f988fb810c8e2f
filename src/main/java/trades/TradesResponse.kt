package trades

/** One page of the customer's strategy trades; [loadMore] says a further page follows. */
data class TradesResponse(val tradeStats: TradeStats, val loadMore: Boolean)
