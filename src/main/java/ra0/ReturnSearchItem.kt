package ra0

import pw.MutualFundSearchItem

/** A past returns calculation: the scheme, how and what was put in, and what it came to. */
class ReturnSearchItem(
    val fund: MutualFundSearchItem,
    val mode: String,
    val amount: Double,
    val years: Int,
    val invested: Double,
    val currentValue: Double
)
