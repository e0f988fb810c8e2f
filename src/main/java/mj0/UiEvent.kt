package mj0

/** What the client asks for on a report page: its notifications, the report downloaded, or consent to the reports given. */
sealed class UiEvent {
    object NotificationClicked : UiEvent()
    object Download : UiEvent()

    /** The client has consented to the operational reports. */
    open class ConsentClicked : UiEvent()

    /** The consent was recorded, with the server's [message]. */
    class Agreement(val message: String) : ConsentClicked()
}
