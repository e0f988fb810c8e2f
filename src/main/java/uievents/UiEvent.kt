package uievents

/** What a dialog tells the screen that showed it. */
sealed class UiEvent {
    /** A fund transfer ended with [message] ("success" or why it failed). */
    data class FundTransferResult(val message: String) : UiEvent()
}
