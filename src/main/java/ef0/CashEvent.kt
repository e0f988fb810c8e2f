package ef0

import scrip.Scrip2

/**
 * What happens on a quote page: the menu's watchlist and price-alert choices, a detail loaded,
 * and a row's Buy or Sell of its [ItemEvent.scrip].
 */
sealed class CashEvent {
    object AddWatchlist : CashEvent()
    object PriceAlert : CashEvent()
    object DetailLoaded : CashEvent()
    data class ItemEvent(val scrip: Scrip2, val buy: Boolean) : CashEvent()
}
