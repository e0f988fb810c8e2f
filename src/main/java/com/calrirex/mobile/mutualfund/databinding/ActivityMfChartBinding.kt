/*
 * bind looks up the chart screen's title, span tabs, line chart and progress bar by id, once, from
 * the root it is given.
 */
package com.calrirex.mobile.mutualfund.databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.tabs.TabLayout

/** View binding of activity_mf_chart: the title, the span tabs, the chart and its progress. */
class ActivityMfChartBinding(
    private val rootView: View,
    val tvChartTitle: TextView,
    val tlTenure: TabLayout,
    val chart: LineChart,
    val pbChart: ProgressBar
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * findViewById gives null for a missing id, and the non-null constructor parameters then
         * make bind throw here instead of later.
         */
        fun bind(view: View) = ActivityMfChartBinding(
            view, view.findViewById(R.id.mf_chart_title), view.findViewById(R.id.mf_chart_tenures), view.findViewById(R.id.mf_chart),
            view.findViewById(R.id.mf_chart_progress)
        )
    }
}
