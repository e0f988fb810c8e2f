package ef0

/** What happens on a quote page: the menu's watchlist and price-alert choices, and a detail loaded. */
sealed class CashEvent {
    object AddWatchlist : CashEvent()
    object PriceAlert : CashEvent()
    object DetailLoaded : CashEvent()
}
