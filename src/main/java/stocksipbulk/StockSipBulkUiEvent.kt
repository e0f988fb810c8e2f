package stocksipbulk

/** The stock SIP cart order's back press and its reloads. */
sealed class StockSipBulkUiEvent {
    object Back : StockSipBulkUiEvent()
    object Refresh : StockSipBulkUiEvent()
}
