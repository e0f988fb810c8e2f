package t50

/** What happens on a past trade's detail. */
sealed class PastTradeDetailEvent {
    /** Load the trade again (the retry of a failed load). */
    object Action : PastTradeDetailEvent()
}
