package event

/** What the e-sign step tells its presenter: the page is up, the sign type wants its OTP details, the info dialog is asked for or closed. */
sealed class ScreenEvent {
    object Loaded : ScreenEvent()
    object OtpRequested : ScreenEvent()
    object DialogRequested : ScreenEvent()

    /** The info dialog was closed, or a signing ended: the step goes on where the server says. */
    object EmudhraDismissed : ScreenEvent()
}
