package trading

/** Whether an order buys or sells. */
enum class OrderAction { BUY, SELL }
