package payment

/** The ways to pay for a mutual-fund order, and the steps of a payment that the preview hands on. */
object PaymentModes {

    fun ledger() = PaymentMode("L", "Ledger")

    fun netBanking() = PaymentMode("N", "Net Banking")

    fun cheque() = PaymentMode("C", "Cheque")

    /** A SIP paid by an electronic mandate on the customer's bank account. */
    fun eMandate() = PaymentMode("E", "E-Mandate")

    /** A SIP paid by a physical (ECS) mandate the customer signed. */
    fun ecsPhysical() = PaymentMode("X", "ECS Physical")

    /** The step where the customer picks how to pay. */
    fun paymentSelectionMode() = PaymentMode("S", "Select payment")

    /** The step where the customer confirms the payment. */
    fun confirmationMode() = PaymentMode("F", "Confirm payment")
}
