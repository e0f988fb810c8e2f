package tradeexit

/** What the exit-all screen reports: the trades the customer confirmed to exit, and the result dialog's done. */
sealed class TradeExitAllEvent {
    data class ExitTrades(val tradeIds: List<String>) : TradeExitAllEvent()

    object ExitCompleted : TradeExitAllEvent()
}
