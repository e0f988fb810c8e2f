package curatedmodel

/** The customer's available funds ([amount]) and the amount to invest ([value]). */
data class FundDetail(
    val amount: Double,
    val value: Double,
)
