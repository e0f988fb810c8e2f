package orders

/** The order screens as the analytics events name them. */
enum class OrderScreen(val screenName: String) {
    TradingReports("trading_reports_orders")
}
