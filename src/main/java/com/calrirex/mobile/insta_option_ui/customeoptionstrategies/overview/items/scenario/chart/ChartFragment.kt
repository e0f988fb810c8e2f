/*
 * Turns presenter-supplied price and profit-or-loss points into an MPAndroidChart line chart, with
 * a list section used only for error content. showChartData copies prices into xValues and PnL
 * values into yValues. setupChart then builds the data through createChartData, which cuts the
 * curve into alternating green and red filled data sets wherever the sign changes. The two lists
 * are the state these methods share and must stay the same length, because createChartData walks
 * yValues and indexes xValues with the same index. A null payload shows the error content instead.
 */
package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.github.mikephil.charting.data.Entry
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.core.InstaBaseFragment
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import io.reactivex.Observable
import sections.ListSection
import m50.ChartBinding
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import n40.LifecycleEvent
import n40.chartEvents
import o40.generatedErrorContent
import javax.inject.Inject
import r40.ChartPresenter
import analytics.AnalyticsEvents
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

class ChartFragment : InstaBaseFragment(), ChartView {

    @Inject lateinit var presenter: ChartPresenter
    /**
     * Filled in lockstep with yValues by showChartData and cleared at the start of each call.
     */
    private val xValues: MutableList<Float> = mutableListOf()
    private val yValues: MutableList<Float> = mutableListOf()
    private lateinit var section: ListSection
    private lateinit var binding: ChartBinding

    /**
     * Builds one filled line segment with circles and value labels hidden and highlighting on.
     * fillColor and strokeColor are colour resource ids resolved against the activity.
     */
    fun createDataSet(values: ArrayList<Entry>, fillColor: Int, strokeColor: Int): LineDataSet {
        return LineDataSet(values, "").apply {
            setDrawCircles(false)
            setCircleColor(Color.RED)
            setValueTextSize(0f)
            setLineWidth(2.5f)
            setHighLightColor(ContextCompat.getColor(requireActivity(), R.color.insta_carrot_orange))
            setDrawHighlightIndicators(true)
            setHighlightEnabled(true)
            mode = LineDataSet.Mode.LINEAR
            setColor(ContextCompat.getColor(requireActivity(), strokeColor))
            setDrawFilled(true)
            setFillColor(ContextCompat.getColor(requireActivity(), fillColor)) // profit - loss values
        }
    }

    // Splits the curve into green (profit) and red (loss) data sets, joined by a point on the zero line.
    fun createChartData(): LineData {
        val dataSets: MutableList<ILineDataSet> = mutableListOf()
        var values = ArrayList<Entry>()
        var lastBreakIsFromProfit = false
        var lastBreakIsFromLoss = false
        val loopCount = yValues.size

        // Example with xValues [10, 11] and yValues [3, -2]. Index 0 adds (10, 3) to the green
        // run. Index 1 sees the sign change, closes the green set as [(10, 3), (10.5, 0)] and
        // starts a red run with (10.5, 0). It then adds (11, -2) and, as the last index, emits the
        // red set.
        for (index in 0 until loopCount) {
            val spotPrice = yValues[index]

            // A PnL of exactly zero counts as profit.
            if (spotPrice >= 0) {
                if (lastBreakIsFromLoss) {
                    // The crossing point sits half an x unit before the current price. It is added
                    // to both the closing set and the new one, so the two segments meet on the
                    // zero line.
                    val zeroCrossingEntry = Entry(xValues[index] - 1f / 2, 0f)
                    values.add(zeroCrossingEntry)
                    // Each emitted set resets the left-axis label count to its own size, so the
                    // axis keeps the count of the last set emitted.
                    configureYAxis(values)
                    dataSets.add(createDataSet(values, R.color.redLight, R.color.red))
                    values = ArrayList()
                    values.add(zeroCrossingEntry)
                    lastBreakIsFromLoss = false
                }
                values.add(Entry(xValues[index], spotPrice))
                // The final run is emitted only here. With empty yValues no set is emitted and the
                // chart gets an empty LineData.
                if (index == loopCount - 1) {
                    configureYAxis(values)
                    dataSets.add(createDataSet(values, R.color.greenLight, R.color.green))
                }
                // Marks the current run as profit, so the next negative value triggers a crossing.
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
        val markerView = CustomMarkerView(requireActivity(), R.layout.custom_marker)
        lineChart.setMarkerView(markerView)
        // createChartData reads xValues and yValues, so setupChart must run after showChartData
        // has filled them.
        lineChart.data = createChartData()
        lineChart.setDrawGridBackground(false)
        lineChart.axisLeft.setDrawGridLines(false)
        lineChart.xAxis.apply {
            setDrawGridLines(false)
            setDrawLabels(true)
            setTextColor(Color.WHITE)
        }
        lineChart.axisRight.apply {
            setDrawLabels(false)
            setAxisLineColor(lineChart.resources.getColor(R.color.white))
        }
        lineChart.axisLeft.setTextColor(lineChart.resources.getColor(R.color.white))
        lineChart.isHighlightPerDragEnabled = true
        lineChart.description.isEnabled = false
        lineChart.setTouchEnabled(true)
        lineChart.disableScroll()
        // enable scaling and dragging
        lineChart.setScaleEnabled(true)
        lineChart.setPinchZoom(true)
        lineChart.setDrawGridBackground(false)
        lineChart.isDragEnabled = true
        lineChart.setEnabled(false)
        lineChart.legend.isEnabled = false
        lineChart.animateX(400)
        lineChart.animateY(400)
        lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        lineChart.invalidate()
    }

    fun configureYAxis(values: ArrayList<Entry>) {
        val lineChart = binding.lineChart
        lineChart.axisLeft.setLabelCount(values.size)
        lineChart.axisLeft.setGranularity(1f)
    }

    fun showError() {
        this.generatedErrorContent()?.let {
            section.showError(it)
        }
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_chart

    override fun isVisibleAndResumed(): Boolean = isVisible && isResumed

    /**
     * Only a null list shows the error. An empty list clears the section state and draws a chart
     * with no data sets.
     */
    override fun showChartData(data: List<ChartView.ChartUiData>?) {
        xValues?.clear()
        yValues?.clear()
        var isEmpty = true
        data?.let {
            isEmpty = false
            section.clearState()
            // mapIndexed is used only to walk the items; its result and the index are discarded.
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
        // binding must be set before the presenter attaches, because setupChart and configureYAxis
        // read it.
        binding = ChartBinding.bind(view)
        // section is created before presenter.attach so that showError and showChartData can reach
        // it.
        section = ListSection(defaultListener)
        binding.recyclerView.adapter = GroupAdapter<GroupieViewHolder>().apply { add(section) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }
}
