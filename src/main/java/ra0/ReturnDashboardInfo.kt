package ra0

import model.MfScheme

/**
 * The calculator page for one scheme ([schemeCode]): the mode, amount and years it starts with, what those came to,
 * and [schemes], the scheme itself once the page has it (the server sends every scheme it calculates for).
 */
data class ReturnDashboardInfo(
    val schemeCode: String,
    val mode: String,
    val amount: Double,
    val years: Int,
    val invested: Double?,
    val currentValue: Double?,
    val schemes: List<MfScheme>
)
