package model

/**
 * The returns calculator: the scheme, the mode ("SIP" monthly or "LUMPSUM" once), the amount and
 * the years asked about, and once calculated what was invested and what it is worth by the
 * scheme's NAVs. [schemes] are the schemes it can calculate for.
 */
data class CalculatorData(
    val schemeCode: String,
    val mode: String,
    val amount: Double,
    val years: Int,
    val invested: Double? = null,
    val currentValue: Double? = null,
    val schemes: List<MfScheme>? = null
)
