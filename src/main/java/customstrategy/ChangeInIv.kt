package customstrategy

/**
 * New implied volatilities of the legs, by leg position ([ivValues]), with the target price and
 * last-price tag they were worked out for.
 */
data class ChangeInIv(val ivValues: List<Float>, val targetPriceOverride: Int?, val lastPriceTag: Int?)
