package positions

/** The position screens as the analytics events name them. */
enum class PositionScreen(val screenName: String) {
    TradingReports("trading_reports_positions")
}
