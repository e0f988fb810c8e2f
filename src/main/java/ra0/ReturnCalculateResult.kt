package ra0

/** The calculator's answer: what was invested and what it is worth now by the scheme's NAVs. */
class ReturnCalculateResult(
    val schemeCode: String,
    val mode: String,
    val amount: Double,
    val years: Int,
    val invested: Double,
    val currentValue: Double
) {
    val gain: Double get() = currentValue - invested

    /** The gain as a share (per cent) of what was invested. */
    val absoluteReturn: Double get() = if (invested > 0) gain / invested * 100 else 0.0
}
