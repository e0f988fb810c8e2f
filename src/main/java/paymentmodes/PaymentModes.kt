package paymentmodes

/** How a mandate is registered: on paper or electronically; [type] is its value in page arguments and server calls. */
enum class PaymentModes(val type: String) {
    PHYSICAL("physical"),
    ELECTRONIC("electronic")
}
