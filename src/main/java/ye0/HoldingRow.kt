package ye0

import scrip.Scrip2

/**
 * An equity holding as the server lists it: the scrip, quantity and average buy price, the last
 * price and previous close, its sector and fundamental scores; [outside] for a holding the
 * customer keeps elsewhere (which the customer may change or delete).
 */
data class HoldingRow(
    val holdingId: Int,
    val scrip: Scrip2,
    val name: String,
    val qty: Double,
    val avgPrice: Double,
    val lastPrice: Double,
    val previousClose: Double,
    val series: String,
    val sector: String,
    val quality: Float,
    val valuation: Float,
    val finTrend: Float,
    val outside: Boolean
) {
    /** The day's move of the price. */
    val change: Double get() = lastPrice - previousClose

    val invested: Double get() = qty * avgPrice

    val currentValue: Double get() = qty * lastPrice

    val gain: Double get() = currentValue - invested

    val dayGain: Double get() = qty * change
}
