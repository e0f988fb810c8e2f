package payment

/** The ways to pay for a mutual-fund order, and the steps of a payment that the preview hands on. */
object PaymentModes {

    fun ledger() = PaymentMode("L", "Ledger")

    fun netBanking() = PaymentMode("N", "Net Banking")

    fun cheque() = PaymentMode("C", "Cheque")

    /** The step where the customer picks how to pay. */
    fun paymentSelectionMode() = PaymentMode("S", "Select payment")

    /** The step where the customer confirms the payment. */
    fun confirmationMode() = PaymentMode("F", "Confirm payment")
}
