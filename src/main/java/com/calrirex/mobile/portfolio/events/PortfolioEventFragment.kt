/*
 * Shows portfolio events in a list, filtered by event-type tabs and a date range, and acts as the
 * view that EventPresenter drives. onViewCreated binds the layout, builds the list section and
 * date picker, and then starts the presenter. The presenter sends event types to renderEventTypes
 * and event lists to renderEvents, and reads tab selections and date range changes through the
 * observables exposed here. The binding and section are lateinit and set only in onViewCreated, so
 * any render call before setupRecyclerView would throw.
 */
package com.calrirex.mobile.portfolio.events

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.portfolio.R
import com.calrirex.mobile.portfoliodomain.sort.EventType
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.jakewharton.rxbinding4.material.selections
import sections.ListSection
import logging.ErrorLogger
import screen.ScreenConfig
import logging.Logger
import uistate.UiState
import analytics.AnalyticsEvents
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import translation.translate
import databinding.PortfolioEventBinding
import presentation.EventPresenter
import presentation.EventView
import presentation.bind
import daterange.DateRange
import daterange.today
import eventdates.eventMaxDate
import eventdates.eventMinDate
import eventitems.EventItem
import eventdata.EventData

class PortfolioEventFragment : MOSLCommonFragment(), EventView {

    override fun getDefaultState(): ScreenConfig = ScreenConfig.create()

    override fun getPageTitle(): String = "portfolio_events"

    lateinit var binding: PortfolioEventBinding
    lateinit var section: ListSection
    lateinit var mLayoutManager: SafeLinearLayoutManager
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * Holds the rows last bound; bindEvents replaces its whole contents, so the section gets only
     * the newest result.
     */
    private val eventItems = mutableListOf<EventItem>()
    /**
     * Main-looper handler for the delayed tab selection in populateTabs; onDestroyView clears its
     * pending callbacks.
     */
    private val tabHandler = Handler(Looper.getMainLooper())

    @Inject lateinit var errorLogger: ErrorLogger
    @Inject lateinit var presenter: EventPresenter

    override fun getLayoutId(): Int = R.layout.fragment_portfolio_event

    /**
     * Wraps each EventData in an EventItem tagged with the given type and replaces the section's
     * rows; an empty list leaves the section empty.
     */
    fun bindEvents(data: List<EventData>, eventType: EventType) {
        val items = data.map { EventItem(eventType, it) }
        eventItems.clear()
        eventItems.addAll(items)
        section.clear()
        section.update(eventItems)
    }

    override fun observeSubmitEvents(): Observable<EventType> = with(binding) {
        // populateTabs stores each item as its tab's tag, so the cast yields the EventType copies
        // built in setupEventTabs; a tab tagged with anything else would throw ClassCastException
        // inside the stream.
        tlEvent.selections().map { it.tag as EventType }
    }

    fun setupDatePicker() {
        binding.datePicker.setDateBounds(eventMinDate(), eventMaxDate())
        // The initial range runs from the earliest allowed date up to today.
        val range = DateRange(eventMinDate(), today())
        binding.datePicker.setDateRange(range, false)
    }

    override fun selectedDateRange(): DateRange = binding.datePicker.getSelectedDateRange()

    override fun dateRangeChanges(): Observable<DateRange> = binding.datePicker.createRangeObservable()

    override fun renderEvents(uiModel: UiState<out Pair<List<EventData>, EventType>>) {
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState ) {
            errorLogger.log("portfolioevent","Portfolio/EventDetail", uiModel.error)
            Logger.log("Error Event Detail ${uiModel.error}")
            section.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val payload = uiModel.data
            try {
                // Rebuilds the type from its id; an unknown id throws IllegalArgumentException,
                // which is caught below and leaves the header and list as they were.
                val selectedEventType = EventType.fromId(payload.second.id)
                binding.lyEventDetail.bind(selectedEventType)
                section.clear()
                bindEvents(payload.first, selectedEventType)
            } catch (iae: IllegalArgumentException) {
                Logger.log("The exception is ${iae.message}")
            }
        }
    }

    fun setupRecyclerView() {
        // The section is given presenter.start() as its callback, so whatever the section triggers
        // reruns the presenter's loading.
        section = ListSection { presenter.start() }
        groupAdapter = GroupAdapter()
        mLayoutManager = SafeLinearLayoutManager(requireContext())
        binding.rvEvents.apply{
            groupAdapter.add(section)
            adapter = groupAdapter
            layoutManager = mLayoutManager
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
        setupDatePicker()
    }

    fun <T> TabLayout.populateTabs(tabList: List<T>, selectedItem: T) {
        removeAllTabs()
        for (item in tabList) {
            val tab = newTab().apply {
                text = item.toString()
                tag = item
            }
            // Tabs are added unselected, so building them fires no selection; the chosen tab is
            // selected later.
            addTab(tab, false)
        }
        // Matching uses EventType equality against freshly built copies; for tabs [A, B, C] and B
        // selected the index is 1, and an absent item gives 0.
        val selectedIndex = if (tabList.contains(selectedItem)) tabList.indexOf(selectedItem) else 0
        // Selects the matching tab, or the first one, after a short delay.
        tabHandler.postDelayed({
            post { selectTab(getTabAt(selectedIndex), true) }
        }, 200L)
    }

    fun setupEventTabs(list: List<EventType>, selectedEvents: EventType) {
        // Copies each type with its translated string and the same id; the selected type is copied
        // the same way so populateTabs can find it among these copies.
        val items : List<EventType> = list.map { EventType(getString(it.translate()),it.id) }
        binding.tlEvent.populateTabs(items, EventType(getString(selectedEvents.translate()),selectedEvents.id))
        binding.tlEvent.setTag(list)
    }

    override fun renderEventTypes(uiModel: UiState<out List<EventType>>) {
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState ) {
            errorLogger.log("portfolioevent","", uiModel.error)
            section.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val payload = uiModel.data
            // A missing argument yields 0. If no event type has that id, the first type is
            // selected, and an empty payload sets up no tabs.
            val portfolioEventMessageId = arguments?.getInt("portfolioEvntId")?:0
            val defaultEvent = payload.find { portfolioEventMessageId == it.id}
            val selectedEvent = defaultEvent ?: payload.firstOrNull()
            if (selectedEvent != null) setupEventTabs(payload, selectedEvent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.pf_app_title_events)
        binding = PortfolioEventBinding.bind(view)
        setupRecyclerView()
        // Started after setupRecyclerView because the render methods use the section and binding
        // it sets up.
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // The presenter is stopped and the pending tab selection removed before the view goes, so
        // neither touches it afterwards; the adapter is detached from the RecyclerView.
        presenter.stop()
        tabHandler.removeCallbacksAndMessages(null)
        binding.rvEvents.adapter = null
        super.onDestroyView()
    }

    /**
     * Empty whenever the section holds no items, loading or error state aside.
     */
    override fun isEmpty(): Boolean = !section.hasItems()
}
