package model

/**
 * The instalments of a SIP at one frequency: the counts offered ([installmentIds]), the start dates
 * allowed ([dates], as "dd MMM yyyy"), whether the start is taken from the scheme's SIP days instead
 * ([useAvailableDate]), the count proposed and its months, and the most instalments allowed.
 */
data class InstallmentData(
    val installmentIds: List<Int>,
    val dates: List<String>,
    val useAvailableDate: Boolean,
    val installmentCount: Int,
    val tenureMonths: Int,
    val maxInstallments: Int
)
