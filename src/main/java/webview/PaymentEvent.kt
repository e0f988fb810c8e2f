package webview

/** What an account-opening web page ended with, told by the URL it reached. */
sealed class PaymentEvent {
    object SuccessEvent : PaymentEvent()
    object FailureEvent : PaymentEvent()
    object AadhaarSuccessEvent : PaymentEvent()
}
