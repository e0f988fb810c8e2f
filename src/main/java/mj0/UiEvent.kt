package mj0

/** What the client asks for on a report page: its notifications, or the report downloaded. */
sealed class UiEvent {
    object NotificationClicked : UiEvent()
    object Download : UiEvent()
}
