package ye0

/** A fund held: its key, name and type, units (those free to sell too), average cost and NAV, and whether a SIP runs on it. */
data class HoldingItem(
    val holdingKey: HoldingKey,
    val name: String,
    val type: String,
    val units: Double,
    val availableUnits: Double,
    val avgNav: Double,
    val nav: Double,
    val sip: Boolean
) {
    val invested: Double get() = units * avgNav

    val currentValue: Double get() = units * nav

    val gain: Double get() = currentValue - invested
}
