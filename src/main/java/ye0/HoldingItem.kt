package ye0

/**
 * A fund held: its key, name and type, units (those free to sell too), average cost and NAV, whether
 * a SIP runs on it, and whether it is [outside] (held elsewhere, as the customer entered it).
 */
data class HoldingItem(
    val holdingKey: HoldingKey,
    val name: String,
    val type: String,
    val units: Double,
    val availableUnits: Double,
    val avgNav: Double,
    val nav: Double,
    val sip: Boolean,
    val outside: Boolean = false
) {
    val invested: Double get() = units * avgNav

    val currentValue: Double get() = units * nav

    val gain: Double get() = currentValue - invested
}
