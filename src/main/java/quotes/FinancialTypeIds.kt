package quotes

import kotlin.math.abs

/** Picks among an option's strikes. */
object FinancialTypeIds {
    /** The position of the strike nearest [price] (the lower of two as near); 0 for no strikes. */
    fun nearestIndex(strikes: List<Double>, price: Double): Int =
        strikes.indices.minByOrNull { abs(strikes[it] - price) } ?: 0
}
