package ef0

import androidx.core.content.ContextCompat
import chart.ChartPoint
import com.calrirex.mobile.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

/** Draws a quote's price line, in the buy colour when the price is up and the sell colour when down. */
object ChartPointsRenderer {

    fun render(chart: LineChart, points: List<ChartPoint>?, isPositive: Boolean) {
        val color = ContextCompat.getColor(chart.context, if (isPositive) R.color.buy_color else R.color.sell_color)
        val line = LineDataSet(points.orEmpty().map { Entry(it.time.toFloat(), it.price.toFloat()) }, "")
        line.setColor(color)
        line.setDrawCircles(false)
        chart.setData(LineData(listOf(line)))
    }
}
