/*
 * Runs a research report search screen: changes to the search field's text feed the presenter, and
 * a one-section RecyclerView shows the loading, error and result states. User actions go through
 * one PublishSubject of SearchUiEvent that result items and the retry row push into, and each
 * observe method filters it by event type for the presenter. onViewCreated binds the view and
 * builds the section before calling presenter.start, because the view methods read binding and
 * section. onDestroyView disposes the presenter before it clears the adapter.
 */
package com.calrirex.mobile.researchreport.search

import ai0.ResearchReportSearchPresenter
import ai0.ResearchReportSearchView
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.jakewharton.rxbinding3.appcompat.queryTextChanges
import logging.Logger
import fz.PotDetailView
import decoration.ItemSpacingDecoration
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import uistate.UiState
import selection.SelectionAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import sections.ListSection
import analytics.AnalyticsEvents
import androidx.core.content.ContextCompat
import javax.inject.Inject
import yh0.ResearchReportItem
import yh0.SearchUiEvent
import zz.ResearchReportSummary

class ResearchReportSearchFragment :
    MOSLCommonFragment(),
    ResearchReportSearchView {

    override fun getPageTitle(): String = "research_report_search"
    override fun getLayoutId(): Int = R.layout.fragment_research_report_search

    @Inject lateinit var presenter: ResearchReportSearchPresenter
    lateinit var binding: PotDetailView
    lateinit var section: ListSection
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * showSections gives this tracker the same items as the section, so selection spans exactly
     * the results on screen.
     */
    private val selectionTracker = SelectionAdapter<SelectionAdapter.Item>().apply {
        setSingleSelection(true)
    }

    /**
     * This is a hot subject, so events emitted before the presenter subscribes are lost rather
     * than replayed.
     */
    private val uiEvent = PublishSubject.create<SearchUiEvent>()

    override fun observeRetryClicks(): Observable<SearchUiEvent.RetryClick> = uiEvent.ofType(SearchUiEvent.RetryClick::class.java)

    override fun observeBackClicks(): Observable<SearchUiEvent.BackClick> = uiEvent.ofType(SearchUiEvent.BackClick::class.java)

    override fun observeSectionClicks(): Observable<SearchUiEvent.SectionClick> = uiEvent.ofType(SearchUiEvent.SectionClick::class.java)

    /**
     * The query is trimmed, so "  gold " is reported as "gold".
     */
    override val searchQuery: String get() = binding.search.query.toString().trim()

    /**
     * More results may load only while the section is not already loading, which stops a second
     * page request from starting during one in flight.
     */
    override fun canLoadMore(): Boolean = !section.isLoading()

    override fun loadMore() = section.setLoading(true)

    private val itemClickListener = OnItemClickListener { item, _ -> onItemClicked(item) }

    private fun onItemClicked(item: Item<*>) {
        if (item !is ResearchReportItem) return

        // A scroll is needed only when the item was unselected before the toggle, meaning the
        // click selects it; a click that deselects keeps the scroll position.
        val scrollNeeded = !item.isSelected()
        item.toggleSelected()
        selectionTracker.select(item)
        if (scrollNeeded) {
            scrollToTop(item)
        }
    }

    fun scrollToTop(item: ResearchReportItem) {
        // Posting defers the scroll until after the current click handling has finished.
        binding.recyclerView.post {
            scrollToItem(item)
        }
    }

    private fun scrollToItem(item: ResearchReportItem) {
        val position = groupAdapter.getAdapterPosition(item)
        // A position of -1 means the item is not in the adapter, for example after the results
        // were replaced, so no scroll happens.
        if (position == -1) return

        binding.recyclerView.smoothScrollToPosition(position)
    }

    fun hideKeyboard() {
        val inputMethodManager = binding.search.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.search.windowToken, 0)
    }

    fun showKeyboard() {
        binding.search.requestFocus()
        val inputMethodManager = binding.search.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The request is posted so that it runs after requestFocus. It uses whichever view holds
        // focus at that time, or the search view itself if none does.
        binding.search.post {
            inputMethodManager.showSoftInput(binding.search.findFocus() ?: binding.search, InputMethodManager.SHOW_FORCED)
        }
    }

    override fun observeLinkClicks(): Observable<SearchUiEvent.LinkClick> = uiEvent.ofType(SearchUiEvent.LinkClick::class.java)

    override fun observeQueryChanges(): Observable<CharSequence> {
        return binding.search.queryTextChanges()
    }

    override fun showSections(uiModel: UiState<out List<ResearchReportSummary>>) {
        // The loading flag is applied for every state, and error or success adds to it; any other
        // state changes only the loading flag.
        section.setLoading(uiModel.isLoading)
        (uiModel as? UiState.ErrorState)?.let {
            val error = it.error
            section.showError(error)
        }
        (uiModel as? UiState.SuccessState)?.let {
            val searchResults = it.data
            Logger.debug("ResearchReport Search Success : $searchQuery")
            // Each result becomes an item that shares the click listener and uiEvent, so events
            // the item emits reach the same observe methods.
            val items = searchResults.map { researchReport ->
                ResearchReportItem(
                    researchReport,
                    itemClickListener,
                    uiEvent,
                )
            }
            section.setItems(items)
            selectionTracker.setItems(items)
        }
    }

    fun setupRecycler() {
        // The retry callback emits RetryClick into uiEvent, and observeRetryClicks then delivers
        // it to the presenter.
        section = ListSection { uiEvent.onNext(SearchUiEvent.RetryClick) }
        groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            addItemDecoration(
                ItemSpacingDecoration(
                    resources.getDimension(R.dimen.margin_medium).toInt(),
                ),
            )
            adapter = groupAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun onDestroyView() {
        presenter.dispose()
        hideKeyboard()
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        hideKeyboard()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PotDetailView.bind(view)
        setTitleRes(R.string.app_page_title_research_report)
        // The SearchView's inner EditText is found through its AppCompat id so that the typed text
        // and the hint can be styled.
        val searchQuery = binding.search.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        searchQuery.run {
            setLineSpacing(6.0f, 3.0f)
            val secondaryTextColor = ContextCompat.getColor(requireContext(), R.color.secondary_text_color)
            val primaryTextColor = ContextCompat.getColor(requireContext(), R.color.primary_text_color)
            setTextSize(14f)
            setTextColor(secondaryTextColor)
            setHintTextColor(primaryTextColor)
        }
        setupRecycler()
        showKeyboard()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
