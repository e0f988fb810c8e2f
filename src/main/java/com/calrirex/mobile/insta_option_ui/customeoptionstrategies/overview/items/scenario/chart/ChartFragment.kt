package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.github.mikephil.charting.data.Entry
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.core.InstaBaseFragment
import ha.XAxis
import ia.LineData
import ia.LineDataSet
import ip0.Observable
import lq.ListSection
import m50.ChartBinding
import ma.ILineDataSet
import n40.LifecycleEvent
import n40.chartEvents
import o40.generatedErrorContent
import r40.ChartPresenter
import sj.AnalyticsEvents
import t2.ContextCompat

class ChartFragment : InstaBaseFragment(), ChartView {

    lateinit var presenter: ChartPresenter
    private val xValues: MutableList<Float> = mutableListOf()
    private val yValues: MutableList<Float> = mutableListOf()
    private lateinit var section: ListSection
    private lateinit var binding: ChartBinding

    /**
     * fillColor and strokeColor are color resource ids. They are resolved against
     * requireActivity(), so the fragment must be attached.
     */
    fun createDataSet(values: ArrayList<Entry>, fillColor: Int, strokeColor: Int): LineDataSet {
        return LineDataSet(values, "").apply {
            r1(false)
            Z0(Color.RED)
            B(0f)
            o1(2.5f)
            i1(ContextCompat.getColor(requireActivity(), R.color.insta_carrot_orange))
            b1(true)
            N(true)
            mode = LineDataSet.Mode.LINEAR
            X0(ContextCompat.getColor(requireActivity(), strokeColor))
            k1(true)
            m1(ContextCompat.getColor(requireActivity(), fillColor)) // profit - loss values
        }
    }

    // Splits the curve into green (profit) and red (loss) data sets, joined by a point on the zero line.
    fun createChartData(): LineData {
        val dataSets: MutableList<ILineDataSet> = mutableListOf()
        var values = ArrayList<Entry>()
        // Both flags start false, so the first point never inserts a zero crossing.
        var lastBreakIsFromProfit = false
        var lastBreakIsFromLoss = false
        // xValues is indexed by yValues' positions, so the two lists must be the same length.
        // Empty lists yield a LineData with no data sets.
        val loopCount = yValues.size

        for (index in 0 until loopCount) {
            val spotPrice = yValues[index]

            if (spotPrice >= 0) {
                if (lastBreakIsFromLoss) {
                    // The crossing x is fixed at half a unit before the current point, not
                    // interpolated. For example, a point at x = 101 gives a crossing at 100.5,
                    // whatever the previous x was.
                    val zeroCrossingEntry = Entry(xValues[index] - 1f / 2, 0f)
                    values.add(zeroCrossingEntry)
                    // Each call overwrites the left axis settings, so the last segment built
                    // decides them.
                    configureYAxis(values)
                    dataSets.add(createDataSet(values, R.color.redLight, R.color.red))
                    values = ArrayList()
                    // The same crossing entry also starts the next set, so the red and green lines
                    // meet on the zero line.
                    values.add(zeroCrossingEntry)
                    lastBreakIsFromLoss = false
                }
                values.add(Entry(xValues[index], spotPrice))
                // Only the final point closes the open set; before that, values stays open for
                // more points.
                if (index == loopCount - 1) {
                    configureYAxis(values)
                    dataSets.add(createDataSet(values, R.color.greenLight, R.color.green))
                }
                lastBreakIsFromProfit = true
            } else {
                if (lastBreakIsFromProfit) {
                    val zeroCrossingEntry = Entry(xValues[index] - 1f / 2, 0f)
                    values.add(zeroCrossingEntry)
                    configureYAxis(values)
                    dataSets.add(createDataSet(values, R.color.greenLight, R.color.green))
                    values = ArrayList()
                    values.add(zeroCrossingEntry)
                    lastBreakIsFromProfit = false
                }
                values.add(Entry(xValues[index], spotPrice))
                if (index == loopCount - 1) {
                    configureYAxis(values)
                    dataSets.add(createDataSet(values, R.color.redLight, R.color.red))
                }
                lastBreakIsFromLoss = true
            }
        }
        return LineData(dataSets)
    }

    fun setupChart() {
        val lineChart = binding.lineChart
        val mv = CustomMarkerView(requireActivity(), R.layout.custom_marker)
        lineChart.setMarkerView(mv)
        lineChart.data = createChartData()
        lineChart.setDrawGridBackground(false)
        lineChart.axisLeft.G(false)
        lineChart.xAxis.apply {
            G(false)
            H(true)
            h(Color.WHITE)
        }
        lineChart.axisRight.apply {
            H(false)
            F(lineChart.resources.getColor(R.color.white))
        }
        lineChart.axisLeft.h(lineChart.resources.getColor(R.color.white))
        lineChart.isHighlightPerDragEnabled = true
        lineChart.description.isEnabled = false
        lineChart.setTouchEnabled(true)
        lineChart.F()
        // enable scaling and dragging
        lineChart.setScaleEnabled(true)
        lineChart.setPinchZoom(true)
        lineChart.setDrawGridBackground(false)
        lineChart.isDragEnabled = true
        lineChart.setEnabled(false)
        lineChart.legend.isEnabled = false
        lineChart.f(400)
        lineChart.h(400)
        lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Redraw so the new data and axis settings take effect.
        lineChart.invalidate()
    }

    fun configureYAxis(values: ArrayList<Entry>) {
        val lineChart = binding.lineChart
        lineChart.axisLeft.J(values.size)
        lineChart.axisLeft.I(1f)
    }

    /**
     * Nothing is added when generatedErrorContent returns null.
     */
    fun showError() {
        this.generatedErrorContent()?.let {
            section.addError(it)
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_chart

    override fun isVisibleAndResumed(): Boolean = isVisible && isResumed

    override fun showChartData(data: List<ChartView.ChartUiData>?) {
        // Clearing both lists first means each call replaces the previous curve rather than
        // appending to it.
        xValues?.clear()
        yValues?.clear()
        var isEmpty = true
        // Null data shows the error. An empty list still calls setupChart and draws no lines.
        data?.let {
            isEmpty = false
            it.mapIndexed { _, item ->
                xValues.add(item.price)
                yValues.add(item.pnlValue)
            }
            setupChart()
        }
        if (isEmpty) {
            showError()
        }
    }

    override fun lifecycleEvents(): Observable<LifecycleEvent> =
        chartEvents().ofType(LifecycleEvent::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ChartBinding.bind(view)
        // The section must exist before presenter.attach, since showError uses it.
        section = ListSection(defaultListener)
        presenter.attach()
        eventSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }
}
