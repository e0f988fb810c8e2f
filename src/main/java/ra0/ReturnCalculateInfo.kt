package ra0

/** What the returns calculator is asked: [amount] a month ("SIP") or once ("LUMPSUM") in the scheme, [years] ago. */
data class ReturnCalculateInfo(val schemeCode: String, val mode: String, val amount: Double, val years: Int)
