package bu

/** What the login host sends its presenter: the login may go on, or the user went back. */
sealed class UiEvent {
    object LoginClick : UiEvent()

    object BackClick : UiEvent()
}
