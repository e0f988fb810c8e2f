package ordertradebook

/** A position's mark-to-market at the last price: in all, of today's trades, of the carried quantity; option premium paid and received. */
data class NetPositionSummary(
    val mtm: Double,
    val dayMtm: Double,
    val carryMtm: Double,
    val premiumPaid: Double,
    val premiumReceived: Double
)
