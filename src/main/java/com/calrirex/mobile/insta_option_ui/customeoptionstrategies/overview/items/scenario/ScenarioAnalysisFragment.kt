/*
 * Shows a scenario-analysis screen with three parts: a two-column grid of per-scenario P&L items,
 * expiry and forecast inputs, and an indicative P&L figure. ScenarioAnalysisPresenter drives it
 * through the ScenarioAnalysisView contract, is started at the end of onViewCreated and is
 * released in onDestroyView. pnlList is the shared store: collectGroupPnls copies each item's pnl
 * into it before items are rebuilt or a RenderEvent is sent, and it is saved to and restored from
 * the instance-state bundle. Item interactions leave through uiEvents, while fetch, reset,
 * confirm, forecast and expiry events are filtered out of the events() stream.
 */
package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.core.InstaBaseFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.CSIndexOnlyFragment
import logging.Logger
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import com.jakewharton.rxbinding3.widget.textChanges
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import m50.FragmentScenarioAnalysisBinding
import m60.PnlFormatter
import n40.ConfirmEvent
import n40.ExpiryEvent
import n40.FetchEvent
import n40.ForecastEvent
import n40.RenderEvent
import n40.ResetEvent
import n40.clearError
import n40.events
import p40.ScenarioAnalysisPresenter
import p40.ScenarioGroupItem
import p40.ScenarioUiModel
import p40.UiEvent
import p40.applyPnlColor
import analytics.AnalyticsEvents
import javax.inject.Inject

class ScenarioAnalysisFragment : InstaBaseFragment(), ScenarioAnalysisView {
    override fun getLayoutId(): Int = R.layout.fragment_scenario_analysis

    lateinit var binding: FragmentScenarioAnalysisBinding

    @Inject lateinit var presenter: ScenarioAnalysisPresenter

    lateinit var section: ListSection

    /**
     * On an error state both inputs are cleared before the error is shown. On success the current
     * item P&Ls are gathered first, so the RenderEvent carries them alongside the model's forecast
     * and expiry values.
     */
    override fun renderState(uiModel: UiState<ScenarioUiModel>) {

        if(uiModel is UiState.ErrorState){

            val error = uiModel.error

            clearText(binding.edtExpiry)
            clearText(binding.edtForecast)

            showError(error)
        }

        if(uiModel is UiState.SuccessState){

            val uiData = uiModel.data

            collectGroupPnls()

            events().onNext(
                RenderEvent(pnlList,
                    uiData.forecastValues,
                    uiData.expiryValues)
            )
        }
    }

    var forecastName : String = ""
    /**
     * -1 means no expiry is known; setExpiryValue ignores -1, and showForecastValue skips a
     * forecastValue of -1 in the same way.
     */
    private var expiryValue :Int = -1
    var forecastValue :Int = -1
    /**
     * Four fixed slots, indexed by group position in collectGroupPnls and by scenario index in
     * setScenarioCount.
     */
    val pnlList = FloatArray(4)
    val groupItems = mutableListOf<ScenarioGroupItem>()

    /**
     * Receives events emitted by ScenarioGroupItem instances; uiEventStream passes on only those
     * of type UiEvent.
     */
    val uiEvents: PublishSubject<Any> = PublishSubject.create()

    override fun uiEventStream(): Observable<UiEvent> {
        return uiEvents.ofType(UiEvent::class.java)
    }

    override fun allowsBackNavigation(): Boolean {
        return true
    }

    override fun onDestroyView() {
        // Pairs with presenter.start in onViewCreated, so each view lifetime starts and releases
        // the presenter once.
        presenter.release()
        super.onDestroyView()
    }

    override fun fetchEvents(): Observable<FetchEvent> {
        return events().ofType(FetchEvent::class.java)
    }

    override fun resetEvents(): Observable<ResetEvent> {
        return events().ofType(ResetEvent::class.java)
    }

    override fun confirmEvents(): Observable<ConfirmEvent> {
        return events().ofType(ConfirmEvent::class.java)
    }

    override fun forecastEvents(): Observable<ForecastEvent> {
        return events().ofType(ForecastEvent::class.java)
    }

    override fun expiryEvents(): Observable<ExpiryEvent> {
        return events().ofType(ExpiryEvent::class.java)
    }

    /**
     * Each group's pnl goes into the slot matching its position; a group that is not a
     * ScenarioGroupItem leaves its slot unchanged.
     */
    private fun collectGroupPnls() {
        section.groups.forEachIndexed { index, group ->

            (group as? ScenarioGroupItem)?.run {
                pnlList[index] = this.pnl
            }
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The keys "saveList" and "savedForCast" must match the reads in onViewCreated. The
        // forecast is saved only when its text parses as a float, so empty or non-numeric text
        // saves nothing.
        outState.putFloatArray("saveList",pnlList)
        binding.edtForecast.text.toString().toFloatOrNull()?.let {
            outState.putFloat("savedForCast", it)
        }
        Logger.log("Bundlesis => $outState")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentScenarioAnalysisBinding.bind(view)

        clearInputErrors()

        setupRecycler()

        // Saved P&Ls go back into pnlList position by position. A whole-valued forecast such as
        // 25.0 is shown as "25", while 25.5 stays "25.5".
        savedInstanceState?.let {
            Logger.log("Bundlesis => $it")
            it.getFloatArray("saveList")?.let {
                for ((i,item) in it.withIndex()){
                    pnlList[i] = item
                }
            }
            if (it.containsKey("savedForCast")) it.getFloat("savedForCast").let { f ->
                binding.edtForecast.setText(if (f % 1f == 0f) "${f.toInt()}" else "$f")
            }
        }

        // Reapplies the label, since setupRecycler may just have set forecastName from the parent
        // fragment.
        setForecastLabel(forecastName)

        // Started only after the binding, the section and the restored values are in place,
        // because the presenter works through this view.
        presenter.start()

        screenLoadedEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupRecycler() {

        // Defaults come from the grandparent only when it is a CSIndexOnlyFragment; otherwise
        // expiryValue and forecastValue stay -1 and the inputs are left untouched.
        val parentForecastFrag = parentFragment?.parentFragment as? CSIndexOnlyFragment

        section = ListSection(sectionHeader)

        binding.rvScenarios.apply {
            layoutManager = GridLayoutManager(requireContext(),2)
            adapter = GroupAdapter<GroupieViewHolder>().apply {
                add(section)
            }
        }
        parentForecastFrag?.run {
            expiryValue = expiryDays
            // forecastValue is overwritten only when lastPriceTag is non-null.
            lastPriceTag?.let { forecastValue = it }
            setExpiryValue(expiryDays)
            showForecastValue()
            forecastName = queryText
        }
    }

    private fun showForecastValue() {

        if(forecastValue == -1) return
        binding.edtForecast.setText("$forecastValue")
    }

    private fun clearInputErrors() {

        binding.edtForecast.clearError()
        binding.edtExpiry.clearError()
    }

    // Rebuilds the first `count` scenario items from the currently stored P&L values
    override fun setScenarioCount(count: Int) {

        // Current P&Ls are collected before clearing, so values survive the rebuild. For example,
        // growing from 2 items to 3 keeps the first two pnls, takes the third from pnlList[2], and
        // numbers the items 1 to 3.
        collectGroupPnls()
        groupItems.clear()
        section.clear()

        for (index in 0 until count) {
            groupItems.add(ScenarioGroupItem(pnlList[index], uiEvents, index + 1))
        }
        section.addAll(groupItems)
    }

    private fun buildItems(uiData: ScenarioAnalysisView.ScenarioOverViewUiData){

        // A null listOfIv keeps the current items, while an empty list clears them all.
        uiData.listOfIv?.let {
            section.clear()
            val items = it.mapIndexed { pos,pnl ->  ScenarioGroupItem(pnl,uiEvents,pos + 1) }
            groupItems.clear()
            groupItems.addAll(items)
            section.addAll(items)
        }
    }

    /**
     * True when either field holds text that parses as an Int; empty text or "12.5" counts as no
     * input.
     */
    override fun hasAnyInput(): Boolean = binding.run {
        getExpiryInput() != null || getForecastInput() != null
    }

    override fun forecastChanges(): Observable<CharSequence> {
        return binding.edtForecast.textChanges()
    }

    override fun expiryChanges(): Observable<CharSequence> {
        return binding.edtExpiry.textChanges()
    }

    override fun getForecastInput(): Int? {
        return binding.edtForecast.text.toString().toIntOrNull()
    }

    override fun getExpiryInput(): Int? {
        return binding.edtExpiry.text.toString().toIntOrNull()
    }

    override fun setForecastLabel(displayName: String) {
        forecastName = displayName
        binding.run {
            tvForecastLabel.text = getString(R.string.str_label_forcast,displayName)
        }
    }

    override fun showOverview(data: ScenarioAnalysisView.ScenarioOverViewUiData?) {

        binding.run {

            data?.indicativePnL?.let {

                this.indicativePnlValue.run {
                    // Only a strictly positive value is treated as profit; zero is formatted and
                    // colored with profit = false.
                    val isProfit = it > 0
                    this.text = PnlFormatter.format(it, isProfit)
                    applyPnlColor(this, profit = isProfit)
                }
            }

            data?.let {
                buildItems(it)
            }
        }
    }

    override fun setExpiryValue(value: Int) {
        // -1 stands for no value and leaves both the stored expiry and the field untouched.
        if(value == -1) return
        expiryValue = value
        binding.edtExpiry.setText(value.toString())
    }

    override fun getExpiryValue(): Int {
        return expiryValue
    }

    override fun showIndicativePnl(pnl: Float) {

        binding.run {

            this.indicativePnlValue.run {
                // Same rule as showOverview: zero and negative values are passed with profit =
                // false.
                val isProfit = pnl > 0
                this.text = PnlFormatter.format(pnl, isProfit)
                applyPnlColor(this, profit = isProfit)
            }
        }
    }


    companion object
}
