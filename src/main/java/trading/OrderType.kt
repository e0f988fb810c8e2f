package trading

/** How an order is priced. */
enum class OrderType { LIMIT, MARKET, STOP_LOSS }
