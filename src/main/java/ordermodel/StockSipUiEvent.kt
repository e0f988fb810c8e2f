package ordermodel

/** What the stock SIP order form reports besides its clicks: a reload of its figures, or leaving the form. */
sealed class StockSipUiEvent {
    object Refresh : StockSipUiEvent()
    object Dismiss : StockSipUiEvent()
}
