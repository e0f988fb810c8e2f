package ef0

import android.content.Context
import chart.ChartPoint
import com.calrirex.mobile.R
import hw.FundamentalScores
import hw.MojoScores
import hw.SectorInfo
import th0.MojoData

/** Turns a cash quote's data into what its header, price line and score rows show. */
object QuoteCashMapper {

    /**
     * The price line with its last point moved to the live [lastPrice]; the line as it is while no
     * price is known (0), and null for an empty line.
     */
    fun withLastPrice(points: List<ChartPoint>, lastPrice: Double): List<ChartPoint>? {
        if (points.isEmpty()) return null
        if (lastPrice == 0.0) return points
        return points.dropLast(1) + points.last().copy(price = lastPrice)
    }

    /** The price line starting from the [previousClose] it moves against; as it is while none is known (0), and null for an empty line. */
    fun withBaseline(points: List<ChartPoint>, previousClose: Double): List<ChartPoint>? {
        if (points.isEmpty()) return null
        if (previousClose == 0.0) return points
        return listOf(points.first().copy(price = previousClose)) + points.drop(1)
    }

    fun qualityInfo(grade: MojoScores.Grade, context: Context, score: FundamentalScores.Score) =
        info(grade, context, score, R.string.quote_grade_quality_good, R.string.quote_grade_quality_average, R.string.quote_grade_quality_weak)

    fun valuationInfo(grade: MojoScores.Grade, context: Context, score: FundamentalScores.Score) =
        info(grade, context, score, R.string.quote_grade_valuation_good, R.string.quote_grade_valuation_average, R.string.quote_grade_valuation_weak)

    fun finTrendInfo(grade: MojoScores.Grade, context: Context, score: FundamentalScores.Score) =
        info(grade, context, score, R.string.quote_grade_fin_trend_good, R.string.quote_grade_fin_trend_average, R.string.quote_grade_fin_trend_weak)

    /** A score of 0 is not rated and gives no row; a score out of 5 shows out of 100. */
    private fun info(grade: MojoScores.Grade, context: Context, score: FundamentalScores.Score, good: Int, average: Int, weak: Int): MojoData? {
        if (score.score() == 0f) return null
        val (text, color, icon) = when (grade) {
            MojoScores.Grade.GOOD -> Triple(good, R.color.buy_color, R.drawable.ic_ticker_up)
            MojoScores.Grade.AVERAGE -> Triple(average, R.color.quote_grade_average, R.drawable.ic_quote_grade_average)
            MojoScores.Grade.WEAK -> Triple(weak, R.color.sell_color, R.drawable.ic_ticker_down)
        }
        return MojoData(context.getString(text), color, (score.score() * 20).toInt(), icon)
    }

    fun tagIcon(sectorInfo: SectorInfo): Int = if (sectorInfo.isPositive()) R.drawable.ic_ticker_up else R.drawable.ic_ticker_down

    fun tagColor(sectorInfo: SectorInfo): Int = if (sectorInfo.isPositive()) R.color.buy_color else R.color.sell_color
}
