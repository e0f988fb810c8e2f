package paymentmode

import payment.PaymentModes

/** The payment modes a purchase form offers. */
object PaymentModeLists {

    /** For the account types that pay by net banking or from the ledger (net banking first). */
    fun eligibleModes(): List<String> = listOf(PaymentModes.netBanking().value, PaymentModes.ledger().value)

    /** For every other account. */
    fun defaultModes(): List<String> = listOf(PaymentModes.ledger().value, PaymentModes.netBanking().value, PaymentModes.cheque().value)
}
