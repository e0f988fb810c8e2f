package indexquote

/** What happens on the index page. */
sealed class IndexQuoteUiEvent {
    /** The index's quote is shown. */
    object DataLoaded : IndexQuoteUiEvent()

    /** Follow the index in the watchlists. */
    object Watchlist : IndexQuoteUiEvent()

    /** Show the price line over [range] (1D, 1W, 1M, 1Y). */
    data class ChartRange(val range: String) : IndexQuoteUiEvent()

    object NotificationClick : IndexQuoteUiEvent()

    /** Load the page again. */
    object Refresh : IndexQuoteUiEvent()
}
