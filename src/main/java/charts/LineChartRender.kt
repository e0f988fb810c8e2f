package charts

import com.calrirex.mobile.mutualfunddomain.quote.MFChartPoint
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/** Draws [points] in order as one line named [label]; each entry carries its point's date, which the marker shows. */
fun LineChart.render(points: List<MFChartPoint>, label: String) {
    val entries = points.mapIndexed { i, point -> Entry(i.toFloat(), point.value, point.date) }
    data = LineData(listOf<ILineDataSet>(LineDataSet(entries, label).apply { setDrawCircles(false) }))
    invalidate()
}
