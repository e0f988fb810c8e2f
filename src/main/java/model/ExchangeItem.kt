package model

/** An account-opening lead as the form gives it, with the partner who brought it, if any. */
data class ExchangeItem(
    val name: String,
    val email: String,
    val mobile: String,
    val city: String,
    val partnerCode: String = ""
)
