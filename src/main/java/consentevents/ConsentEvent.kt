package consentevents

/** What the MTF consent dialog reports: the consent was given (with the server's message), or the dialog closed without it. */
sealed class ConsentEvent {

    data class ConsentEventSuccess(val message: String) : ConsentEvent()

    data class ConsentEventDismiss(val message: String) : ConsentEvent()
}
