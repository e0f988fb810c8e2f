package options

/** The account a transaction on a fund held pays out to ([code]: bank and account number). */
data class SwitchDefaults(val code: String)
