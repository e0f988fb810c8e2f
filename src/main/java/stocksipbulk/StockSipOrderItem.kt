package stocksipbulk

import scrip.Scrip2

/** One cart row as the order takes it: the scrip and its lots or quantity (the other is empty). */
data class StockSipOrderItem(val scrip: Scrip2, val lots: String, val quantity: String)
