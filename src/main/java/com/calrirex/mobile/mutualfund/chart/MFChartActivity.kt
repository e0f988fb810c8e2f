/*
 * Shows a mutual fund scheme's chart with tenure tabs, acting as the MFChartView that
 * MFChartPresenter drives. onCreate binds the layout before it calls presenter.load, so binding
 * exists when the presenter renders or asks for tenureSelections and titleClicks. Tenure and chart
 * results arrive as UiState values. On chart success a ChartMarkerView is built from the same
 * points, pairing each point's value with its formatted date. Screen analytics are pushed through
 * a PublishSubject that is exposed as screenEvents.
 */
package com.calrirex.mobile.mutualfund.chart

import android.os.Bundle
import android.view.View

import com.calrirex.app.coreui.base.LeanBaseActivity
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfund.databinding.ActivityMfChartBinding
import com.calrirex.mobile.mutualfunddomain.quote.MFChartPoint
import com.calrirex.mobile.mutualfunddomain.quote.MFChartTenure

import io.reactivex.subjects.PublishSubject

import io.reactivex.Observable

import uistate.UiState

import tabs.selections
import tabs.setTabs

import mfchart.MFChartPresenter
import mfchart.MFChartView

import charts.render

import dates.DateFormats

import logging.Logger

import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject

import analytics.AnalyticsEvents

class MFChartActivity : LeanBaseActivity(), MFChartView {

    lateinit var binding: ActivityMfChartBinding

    /**
     * A PublishSubject replays nothing, so ScreenLoaded reaches only the subscribers already
     * attached when onCreate emits it.
     */
    private val subject: PublishSubject<AnalyticsEvents> = PublishSubject.create()

    @Inject
    lateinit var presenter: MFChartPresenter

    override fun renderTenures(uiModel: UiState<List<MFChartTenure>>) {
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            binding.tlTenure.setTabs(data)
            binding.tlTenure.tag = data
        }
    }

    override fun tenureSelections(): Observable<MFChartTenure> {
        // Each tab's tag is cast to MFChartTenure, so a tab whose tag holds another type would
        // throw here.
        return binding.tlTenure.selections().map { it.tag as MFChartTenure }
    }

    override fun renderChart(uiModel: UiState<List<MFChartPoint>>, schemeName: String) {
        binding.pbChart.visibility = if (uiModel.isLoading) View.VISIBLE else View.GONE
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            Logger.e(error, "Error : $error")
            showMessage(error.localizedMessage ?: "")
        }
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            // The marker labels come from the same data, so labelFor can match a highlighted y
            // against each point's value.
            val view = ChartMarkerView(applicationContext, data.toChartPoints())
            view.chartView = binding.chart
            binding.chart.render(data, schemeName)
            binding.chart.marker = view
        }
    }

    override fun closeScreen() {
        finish()
    }

    override fun titleClicks(): Observable<Unit> {
        return binding.tvChartTitle.clicks()
    }

    override fun getLayoutId(): Int =
        R.layout.activity_mf_chart

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMfChartBinding.bind(findViewById(R.id.main_view))
        presenter.load()
        subject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun List<MFChartPoint>.toChartPoints(): List<Pair<Float, String>> {
        return map { it.value to DateFormats.dateFormat.format(it.date) }
    }

    override val screenEvents: Observable<AnalyticsEvents>
        get() = subject

    fun isTrackingEnabled(): Boolean {
        return false
    }

    companion object
}
