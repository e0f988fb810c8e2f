package model

/** A mandate a SIP can be paid by: its id, the bank, its limit and its type ("N" electronic, "X" physical ECS). */
data class MandateItem(val mandateId: String, val bankName: String, val amount: Double, val mandateType: String) {

    override fun toString() = "$mandateId · $bankName"
}
