package curatedmodel

/** An approved mandate that can pay the portfolio's SIPs; [id] is the number in its [mandateId]. */
data class Mandate(
    val id: Int,
    val mandateId: String,
    val bankName: String,
    val amount: Double,
) {
    /** As the mandate spinner shows it. */
    override fun toString() = "$mandateId - $bankName"
}
