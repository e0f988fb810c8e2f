package hw

/** The grade each fundamental score earns: 4 and up is good, 2.5 and up average, below that weak. */
data class MojoScores(val quality: Grade, val valuation: Grade, val finTrend: Grade) {

    enum class Grade { GOOD, AVERAGE, WEAK }

    companion object {
        fun grade(score: Float) = when {
            score >= 4f -> Grade.GOOD
            score >= 2.5f -> Grade.AVERAGE
            else -> Grade.WEAK
        }

        fun of(scores: FundamentalScores) =
            MojoScores(grade(scores.quality().score()), grade(scores.valuation().score()), grade(scores.finTrend().score()))
    }
}
