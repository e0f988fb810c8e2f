package m50

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.github.mikephil.charting.charts.LineChart

/** The P&L chart tab's views: the line chart. */
class ChartBinding private constructor(
    private val rootView: View,
    val lineChart: LineChart
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = ChartBinding(view, view.requireViewById(R.id.line_chart))
    }
}
