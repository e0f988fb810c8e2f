package events

/** What the new fund offers page tells its presenter. */
sealed class UiEvent {

    /** Load the offers again (the retry of a failed load). */
    object Refresh : UiEvent()
}
