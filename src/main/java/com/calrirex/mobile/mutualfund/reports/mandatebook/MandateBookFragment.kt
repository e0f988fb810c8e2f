/*
 * Shows a refreshable list of mandates with a status filter spinner and a create-mandate button,
 * acting as the view for MandateBookPresenter. onViewCreated binds the layout, creates the spinner
 * adapter and list section, starts the presenter and sends a screen-loaded analytics event. The
 * presenter reads swipe refreshes, spinner selections and button clicks through the getters, and
 * pushes results back through the render methods. Each MandateItem gets the shared uiEvent
 * subject, whose mandate events are exposed by getMandateEvents. Each item also gets one click
 * listener that records the tapped item in selector.
 */
package com.calrirex.mobile.mutualfund.reports.mandatebook

import adapters.ExchangeAdapterFactory
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.mutualfund.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import databinding.FragmentMfMandateBookBinding
import javax.inject.Inject
import mandatedata.Mandate
import mandatedata.MandateBookData
import mandates.LoadingItem
import mandates.MandateBookPresenter
import mandates.MandateBookView
import mandates.MandateItem
import mfreports.ReportsEvent
import analytics.AnalyticsEvents
import refreshutils.bind
import sections.ListSection
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.itemSelections
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import selection.SelectionAdapter
import spinnerutils.bindItems
import spinnerutils.rebindItems
import uistate.UiState
import uistate.UiState.ErrorState
import uistate.UiState.SuccessState

class MandateBookFragment : PagerItemBaseFragment(), MandateBookView {

    @Inject lateinit var presenter: MandateBookPresenter

    lateinit var binding: FragmentMfMandateBookBinding
    lateinit var dataSection: ListSection
    lateinit var statusAdapter: ArrayAdapter<String>

    private val uiEvent: PublishSubject<ReportsEvent> = PublishSubject.create()
    /**
     * Receives the same item list as dataSection on every successful render, so the selection
     * always refers to the rows on screen.
     */
    private val selector = SelectionAdapter<SelectionAdapter.Item>().apply {
        setSingleSelection(true)
    }

    // Tapping a mandate notifies the item and marks it as the selected one
    private val itemClickListener = OnItemClickListener { item, _ ->
        if (item is MandateItem) {
            item.onItemClicked()
            selector.select(item)
        }
    }

    override fun getLayoutId() = R.layout.fragment_mf_mandate_book

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMfMandateBookBinding.bind(view)
        setupViews()
        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onResult(data: Bundle) {
        // getBoolean gives false for a missing key, so only an explicit true sends the refresh
        // event.
        if (data.getBoolean("refreshMandates"))
            analyticsEvents.onNext(AnalyticsEvents.RefreshMandates)
    }

    /**
     * Reads binding, so it is only valid after onViewCreated.
     */
    override fun getRefreshEvents(): Observable<Unit> = binding.swipeRefresh.refreshes()

    override fun getStatusSelections(): Observable<Int> {
        return binding.spinnerStatus.itemSelections()
    }

    override fun getCreateMandateClicks(): Observable<Unit> = binding.btnCreateMandate.clicks()

    override fun hasData(): Boolean {
        return dataSection.hasItems()
    }

    override fun renderStatus(uiModel: UiState<MandateBookData>) {
        // The loading flag goes to the swipe refresh together with the section; the error and
        // success branches are checked separately.
        binding.swipeRefresh.bind(dataSection, uiModel.loading)

        if (uiModel is ErrorState) {
            dataSection.showError(uiModel.error)
        }

        if (uiModel is SuccessState) {
            val data = uiModel.data
            statusAdapter.bindItems(binding.spinnerStatus, data.statuses)

            // Only the first-load path sets this header; renderStatusRefresh does not.
            dataSection.setHeader(LoadingItem())
            // Items are built from data.mandates, and the same list goes to the section and the
            // selector.
            val items = data.mandates.map { MandateItem(it, uiEvent, itemClickListener) }
            dataSection.setItems(items)
            selector.setItems(items)
        }
    }

    override fun renderState(uiModel: UiState<String>) {
        // Used for single actions that report a message string, and shown with the progress bar
        // rather than the swipe refresh.
        showProgress(binding.progressBar, uiModel.loading)

        if (uiModel is ErrorState) {
            showError(uiModel.error)
        }

        if (uiModel is SuccessState) {
            showMessage(uiModel.data)
        }
    }

    override fun renderStatusRefresh(uiModel: UiState<MandateBookData>) {
        binding.swipeRefresh.bind(dataSection, uiModel.loading)

        if (uiModel is ErrorState) {
            dataSection.showError(uiModel.error)
        }

        if (uiModel is SuccessState) {
            val data = uiModel.data

            // The list is cleared before rebuilding. rebindItems is given the status the spinner
            // showed before the rebind, read through getSelectedStatus.
            dataSection.clear()
            statusAdapter.rebindItems(binding.spinnerStatus, data.statuses, getSelectedStatus())

            val items = data.mandates.map { MandateItem(it, uiEvent, itemClickListener) }
            dataSection.setItems(items)
            selector.setItems(items)
        }
    }

    override fun getMandateEvents(): Observable<ReportsEvent.MandateEvent> {
        return uiEvent.ofType(ReportsEvent.MandateEvent::class.java)
    }

    override fun renderMandates(uiModel: UiState<List<Mandate>>) {
        binding.swipeRefresh.bind(dataSection, uiModel.loading)

        if (uiModel is ErrorState) {
            dataSection.showError(uiModel.error)
        }

        if (uiModel is SuccessState) {
            // Replaces only the list rows; the spinner and header are left as they are.
            val items = uiModel.data.map { MandateItem(it, uiEvent, itemClickListener) }
            dataSection.setItems(items)
            selector.setItems(items)
        }
    }

    override fun getPageTitle(): String {
        return "mandate_book"
    }

    override fun getSelectedStatus(): String? {
        // The safe cast returns null when nothing is selected or the selected item is not a
        // String.
        return binding.spinnerStatus.selectedItem as? String
    }

    override fun onDestroyView() {
        // Detaches the list adapter and clears the presenter before super tears down the view.
        binding.mandateList.adapter = null
        presenter.clear()
        super.onDestroyView()
    }

    private fun setupViews() {
        // Starts empty; renderStatus fills it with statuses on the first successful load.
        statusAdapter = ExchangeAdapterFactory.createSpinnerAdapter(requireContext(), emptyList())
        binding.spinnerStatus.adapter = statusAdapter

        // The lambda given to ListSection calls presenter.load() again.
        dataSection = ListSection { presenter.load() }
        val groupAdapter = GroupAdapter<GroupieViewHolder>().apply { add(dataSection) }
        binding.mandateList.also { list ->
            list.adapter = groupAdapter
            list.layoutManager = LinearLayoutManager(requireContext())
        }
    }
}
