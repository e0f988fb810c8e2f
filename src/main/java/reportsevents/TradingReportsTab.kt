package reportsevents

/** The trading reports pages that reload on order and trade updates. */
enum class TradingReportsTab { OrderBook, NetPosition }
