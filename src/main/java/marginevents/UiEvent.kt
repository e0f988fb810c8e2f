package marginevents

/** What the user asks on the margin page: load again after a failure, or add funds. */
sealed class UiEvent {
    object Retry : UiEvent()

    object AddFund : UiEvent()
}
