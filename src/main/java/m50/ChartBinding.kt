package m50

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.github.mikephil.charting.charts.LineChart

/** The P&L chart tab's views: the line chart, and the rows under it (what went wrong). */
class ChartBinding private constructor(
    private val rootView: View,
    val lineChart: LineChart,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = ChartBinding(view, view.requireViewById(R.id.line_chart), view.requireViewById(R.id.chart_rows))
    }
}
