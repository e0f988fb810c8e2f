/*
 * Hosts a chip group whose selection swaps one of five child fragments (scenario, analysis,
 * pay-off table, greeks, P&L chart) into a frame layout, and relays presenter results to those
 * children. The presenter reports through the OverviewView callbacks. On success the overview and
 * underlying price are stored, the parent's summary is updated, and derived UI data is pushed as
 * events on the shared `observer` stream. A child created later gets the same stored data through
 * its arguments instead. On an error the stored state is cleared, the mapped error is published,
 * and the error is shown only after a retry or when it is not a network error.
 */
package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.google.android.material.chip.ChipGroup
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.core.InstaBaseFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.CSIndexOnlyFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.ScenarioAnalysisFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.ScenarioAnalysisView
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.analysis.AnalysisFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.analysis.AnalysisView
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart.ChartFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart.ChartView
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks.GreeksFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks.GreeksView
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.payofftbable.PayOffTableFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.payofftbable.PayOffTableView
import io.reactivex.Observable
import com.jakewharton.rxbinding3.view.clicks
import analytics.InstaCleverTapLogger
import uistate.UiState
import m50.FragmentOverviewPagerBinding
import n40.AnalysisDataEvent
import n40.ChartDataEvent
import n40.ErrorEvent
import n40.FetchEvent
import n40.ForecastEvent
import n40.GreeksDataEvent
import n40.OverviewRequestEvent
import n40.OverviewToggleEvent
import n40.PayOffTableDataEvent
import n40.RetryEvent
import n40.ScenarioEvent
import n40.eventStream
import n40.observer
import o40.OverviewPresenter
import o40.OverviewView
import q40.AnalysisCalculator
import c40.AnalysisData
import c40.GreekItem
import c40.OverviewData
import c40.PnlPoint
import logging.Logger
import errors.ErrorMapper
import errors.AppError as ErrorModel
import rn0.NetworkException
import javax.inject.Inject
import formatting.AmountFormatter

class OverViewPagerFragment : InstaBaseFragment(), OverviewView {
    /**
     * Assigned in onViewCreated; any earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentOverviewPagerBinding
    @Inject lateinit var presenter: OverviewPresenter
    @Inject lateinit var instaCleverTapLogger: InstaCleverTapLogger

    // Local state
    private var overviewData: OverviewData? = null
    /**
     * Second value of the success pair; buildAnalysisUiData falls back to 0.0 while this is null.
     */
    private var underlyingPrice: Double? = null
    /**
     * Set by onRetry so that the next overview error is shown even if it is a network error;
     * cleared on either outcome.
     */
    private var retryPending: Boolean = false

    /**
     * Last mapped overview error, readable from outside but written only here. While it is
     * non-null, leaving the overview tab shows its message.
     */
    var errorModel: ErrorModel? = null
        private set

    override fun getLayoutId(): Int {
        return R.layout.fragment_overview_pager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before super.onViewCreated and before presenter.start, since getHideButtonClicks
        // and toggleOverview read binding.
        binding = FragmentOverviewPagerBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        // Checking chipOverView fires the listener, so the scenario child is added before any data
        // arrives and its arguments carry nulls.
        setupChips()
        presenter.start()
    }

    override fun getHideButtonClicks(): Observable<Unit> {
        return binding.btnHide.clicks()
    }

    override fun onRetry() {
        retryPending = true
        // The flag is set before the event is emitted, so an error that comes back for this retry
        // is displayed.
        observer.onNext(RetryEvent)
    }

    override fun observeScenarioEvents(): Observable<ScenarioEvent> =
        eventStream.ofType(ScenarioEvent::class.java)

    override fun observeOverviewRequests(): Observable<OverviewRequestEvent> =
        observer.ofType(OverviewRequestEvent::class.java)

    override fun toggleOverview() {
        // If this fragment's id is not chipOverView and an error is held, its message is shown and
        // the label is not toggled.
        if (this.id != R.id.chipOverView) {
            errorModel?.let { model ->
                model.getMessage(requireContext())?.let { showMessage(it) }
                return
            }
        }
        // The current label decides the direction: "show" becomes "hide" and emits true; anything
        // else becomes "show" and emits false.
        val isShowLabel = binding.btnHide.text == getString(R.string.str_label_overview_show)
        if (isShowLabel) {
            binding.btnHide.text = getString(R.string.str_label_overview_hide)
        } else {
            binding.btnHide.text = getString(R.string.str_label_overview_show)
        }
        observer.onNext(OverviewToggleEvent(isShowLabel))
    }


    override fun onOverviewState(uiModel: UiState<Pair<OverviewData, Double>>) {
        when (uiModel) {
            is UiState.ErrorState -> {
                // Example: a NetworkException with no pending retry clears state and emits
                // ErrorEvent but shows nothing; the same exception after onRetry is shown.
                val exception = uiModel.e
                Logger.error("THe error is $exception")
                // Must run before errorModel is assigned, because clearState also nulls
                // errorModel.
                clearState()
                errorModel = ErrorMapper.fromThrowable(exception)
                errorModel?.let {
                    observer.onNext(ErrorEvent(it))
                }
                // Reset whatever the outcome, so only the first error after a retry bypasses the
                // network filter.
                if (retryPending || exception !is NetworkException) {
                    showError(exception)
                }
                retryPending = false
            }
            is UiState.SuccessState -> {
                // Clearing errorModel here lets tab switches stop showing the old message.
                val (overview, underlying) = uiModel.data
                retryPending = false
                errorModel = null
                val analysis = overview.analysis

                // Store state
                overviewData = overview
                underlyingPrice = underlying

                (parentFragment as? CSIndexOnlyFragment)?.run { val priced = presenter.priced; updateSummary(
                    analysis.maxProfit,
                    analysis.maxLoss,
                    AmountFormatter.format(priced?.requiredFunds ?: 0.0),
                    (priced?.requiredFunds ?: 0.0).toFloat(),
                    priced?.availableFunds ?: 0.0,
                    analysis.isMarginAvailable,
                    (priced?.requiredFundsMax ?: 0.0).toFloat(),
                    !analysis.isMarginAvailable,
                    priced?.availableFunds ?: 0.0,
                    AmountFormatter.format(priced?.requiredFundsMax ?: 0.0)
                ) }

                // Children already on screen get fresh data from these five events; the scenario
                // and list data come from the just-stored overviewData.
                observer.onNext(AnalysisDataEvent(buildAnalysisUiData(analysis)))
                observer.onNext(ForecastEvent(buildScenarioUiData(overviewData)))
                observer.onNext(PayOffTableDataEvent(buildPayOffTableUiData(overviewData?.pnlPoints)))
                observer.onNext(ChartDataEvent(buildChartUiData(overviewData?.pnlPoints)))
                observer.onNext(GreeksDataEvent(buildGreeksUiData(overviewData?.greeks)))
            }
            else -> null
        }
    }

    /**
     * Drops every cached value, so a child created afterwards receives null arguments.
     */
    fun clearState() {
        overviewData = null
        underlyingPrice = null
        errorModel = null
    }

    override fun onSpotPriceState(uiModel: UiState<Float>) {
        when (uiModel) {
            is UiState.SuccessState -> {
                val price = uiModel.data
                // The price is stored only if an overview exists, but FetchEvent is emitted either
                // way.
                overviewData = overviewData?.copy(spotPrice = price)
                observer.onNext(FetchEvent(price))
            }
            is UiState.ErrorState -> {
                val error = uiModel.e
                // Unlike the overview path, retryPending is not consulted: network errors here are
                // never shown.
                if (error !is NetworkException) {
                    showError(error)
                }
            }
            else -> Unit
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setupChips() {
        binding.chipGroup.setOnCheckedChangeListener { group, i ->
            onTabChecked(group, i)
        }
        binding.chipOverView.isChecked = true
    }

    private fun onTabChecked(group: ChipGroup, i: Int) {
        // ChipGroup reports -1 when no chip is checked; nothing is replaced then.
        if (i == -1) return
        Logger.debug("GroupCheckedid =-> $i")
        if (i != R.id.chipOverView) {
            // The message is shown but the tab still switches.
            errorModel?.getMessage(requireContext())?.let { showMessage(it) }
        }
        logTabSelected(i)
        // An id outside the five chips throws instead of showing a blank tab.
        val fragment: InstaBaseFragment = when (i) {
            R.id.chipOverView -> ScenarioAnalysisFragment()
            R.id.chipAnalysis -> AnalysisFragment()
            R.id.chipPayOffTable -> PayOffTableFragment()
            R.id.chipGreek -> GreeksFragment()
            R.id.chipPLChart -> ChartFragment()
            else -> throw IllegalStateException("Not implemented!!!")
        }
        // Arguments come from the currently stored state; a tab opened before a success gets null
        // payloads.
        fragment.arguments = buildFragmentArgs(fragment)
        // replace keeps only one child in flLayout; the fade animations apply to enter and exit.
        childFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out,
            )
            replace(R.id.flLayout, fragment)

            commit()
        }
    }

    /**
     * Each child reads its data under its own key; a fragment type not listed gets an empty
     * bundle. Example: AnalysisFragment gets "argsAnalysisData" built from the stored analysis.
     */
    fun buildFragmentArgs(fragment: BaseFragment): Bundle = when (fragment) {
        is ScenarioAnalysisFragment -> {
            // The scenario payload takes spotPrice as its first value, under the local name
            // `expiry`.
            val expiry = overviewData?.spotPrice
            val std = overviewData?.standardDeviations
            bundleOf(
                "argsScenarioAnalysis" to ScenarioAnalysisView.ScenarioOverViewUiData(
                    expiry,
                    std
                )
            )
        }
        is AnalysisFragment -> {
            bundleOf(
                "argsAnalysisData" to buildAnalysisUiData(overviewData?.analysis)
            )
        }
        is PayOffTableFragment -> {
            bundleOf(
                "argsPayoffTable" to overviewData?.pnlPoints?.let { buildPayOffTableUiData(it) }
            )
        }
        is GreeksFragment -> {
            bundleOf("argsGreeks" to overviewData?.greeks?.let { buildGreeksUiData(it) })
        }
        is ChartFragment -> {
            bundleOf("argsChart" to overviewData?.pnlPoints?.let { buildChartUiData(it) })
        }
        else -> {
            Bundle.EMPTY
        }
    }

    /**
     * Combines stored analysis with the underlying price through AnalysisCalculator. Returns null
     * when analysis is null. Example: with no underlying yet, the calculation runs against 0.0.
     */
    fun buildAnalysisUiData(analysis: AnalysisData?): AnalysisView.AnalysisUiData? {
        val current = underlyingPrice ?: 0.0
        return analysis?.let {
            AnalysisView.AnalysisUiData(
                AnalysisCalculator.calculate(it, current),
                it.maxLoss,
                it.maxProfit
            )
        }
    }

    /**
     * A null list maps to null, and an empty list maps to an empty list; the chart mapping below
     * copies the same three fields.
     */
    fun buildPayOffTableUiData(items: List<PnlPoint>?): List<PayOffTableView.PayOffTableUiData>? {
        return items?.map { item ->
            PayOffTableView.PayOffTableUiData(
                item.price,
                item.isProfit,
                item.valueFormatted
            )
        }
    }

    fun buildChartUiData(items: List<PnlPoint>?): List<ChartView.ChartUiData>? {
        return items?.map { item ->
            ChartView.ChartUiData(
                item.price,
                item.isProfit,
                item.valueFormatted
            )
        }
    }

    /**
     * Each greek key keeps its call and put values side by side.
     */
    fun buildGreeksUiData(greeks: List<GreekItem>?): List<GreeksView.GreekUiData>? {
        return greeks?.map { greek ->
            GreeksView.GreekUiData(
                greek.key,
                greek.callGreeks,
                greek.putGreeks
            )
        }
    }

    /**
     * Null overview yields null, so the scenario child receives no data.
     */
    fun buildScenarioUiData(data: OverviewData?): ScenarioAnalysisView.ScenarioOverViewUiData? {
        return data?.let {
            ScenarioAnalysisView.ScenarioOverViewUiData(
                it.spotPrice,
                it.standardDeviations
            )
        }
    }

    val onClickListener: View.OnClickListener
        get() = clickListener

    override fun isToolbarVisible(): Boolean {
        return true
    }

    fun logTabSelected(i: Int) {
        val tabName = getTabTitle(i)
        // Unknown ids give an empty title, and then no analytics event is logged.
        if (tabName.isNotEmpty()) {
            val params = mapOf("Tab Name" to tabName)
            instaCleverTapLogger.logEvent("FnOBuzz_Overview ", params)
        }
    }

    /**
     * Titles match the chip ids used in onTabChecked; anything else returns "".
     */
    fun getTabTitle(i: Int): String {
        return when (i) {
            R.id.chipOverView -> getString(R.string.chip_title_scenario_analysis)
            R.id.chipAnalysis -> getString(R.string.chip_title_analysis)
            R.id.chipPayOffTable -> getString(R.string.chip_title_pay_off_table)
            R.id.chipGreek -> getString(R.string.chip_title_greeks)
            R.id.chipPLChart -> getString(R.string.chip_title_pl)
            else -> ""
        }
    }

}
