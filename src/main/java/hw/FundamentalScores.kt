package hw

/** A scrip's fundamental scores, each 0 (not rated) to 5. */
class FundamentalScores(private val quality: Float, private val valuation: Float, private val finTrend: Float) {

    class Score(private val value: Float) {
        fun score(): Float = value
    }

    fun quality() = Score(quality)
    fun valuation() = Score(valuation)
    fun finTrend() = Score(finTrend)
}
