package preview

/** What happens on the order preview page. */
sealed class PreviewEvent {

    /** The order [orderId] was taken but waits for its payment. */
    data class DetailsRequested(val orderId: String) : PreviewEvent()

    /** A payment mode was picked. */
    data class PaymentModeSelected(val mode: String) : PreviewEvent()

    /** The customer confirmed the payment. */
    class ConfirmPayment : PreviewEvent()

    /** The customer closed the payment details. */
    object CloseRequested : PreviewEvent()

    /** The payment details showed. */
    object PreviewLoaded : PreviewEvent()

    /** The order [orderId] was placed on the customer's behalf. */
    data class OrderResultReady(val orderId: String) : PreviewEvent()
}
