package payment

/** A way to pay for a mutual-fund order or a step of its payment: its id and its name as the server and the form use it. */
data class PaymentMode(val id: String, val value: String)
