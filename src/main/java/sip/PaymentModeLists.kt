package sip

import payment.PaymentModes

/** The payment modes a SIP form offers. */
object PaymentModeLists {

    /** For a customer's own login: an e-mandate, or a payment link for each instalment (net banking). */
    fun defaultModes(): List<String> = listOf(PaymentModes.eMandate().value, PaymentModes.netBanking().value)

    /** For a dealer, branch or partner login with every mode open. */
    fun extendedModes(): List<String> = listOf(
        PaymentModes.eMandate().value, PaymentModes.ecsPhysical().value, PaymentModes.netBanking().value,
        PaymentModes.ledger().value, PaymentModes.cheque().value
    )

    /** For a dealer, branch or partner login limited to the mandate modes. */
    fun limitedModes(): List<String> = listOf(PaymentModes.eMandate().value, PaymentModes.ecsPhysical().value)
}
