/*
 * Runs a search screen that first shows history rows and, once results arrive, swaps the adapter's
 * only section for the result section. Whichever list was shown last fills the shared items list,
 * which drives selection, live price updates and the streaming requests for the rows on screen.
 * The presenter drives the screen through the InstaSearchView methods: it reads text, back and
 * clear clicks as Observables and pushes UiState for history, results and streaming. Row events
 * from each SearchResultItem go through searchUiEvent. pageSource must be set by readArguments
 * before onViewCreated or createDefaultContainerState run, or the lateinit read throws.
 */
package com.calrirex.mobile.insta_option_ui.search

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.helper.InstaSafeLinearLayoutManager
import com.calrirex.mobile.insta_option_ui.streamingui.InstaStreamingBaseFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import container.ContainerState
import databinding.InstaSearchBinding
import databinding.SearchTopViewBinding
import decoration.ItemSpacingDecoration as SpacingDecoration
import analytics.AnalyticsEvents
import instasearch.InstaSearchPresenter
import instasearch.InstaSearchView
import searchcontract.PotDetailPresenter as SearchResult
import instasearch.UiEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import recycler.visibleItems
import com.calrirex.mobile.data.trade.Price
import searchitems.SearchResultItem
import searchitems.SearchItem as SearchStreamItem
import sections.ListSection
import selection.SelectionAdapter
import streaming.CommodityResponse
import streamstate.StreamingState
import uistate.UiState

class InstaSearchFragment : InstaStreamingBaseFragment(), InstaSearchView {

    /**
     * Single selection, and it is given the same items list as the visible section on each
     * successful load.
     */
    val selectionSubject = SelectionAdapter<SelectionAdapter.Item>().apply { setSingleSelection(true) }
    /**
     * Handed to every SearchResultItem, and also used by onBackPressed; the three event getters
     * filter it by type.
     */
    val searchUiEvent = PublishSubject.create<UiEvent>()

    @Inject
    lateinit var presenter: InstaSearchPresenter

    override fun getLayoutId() = R.layout.insta_fragment_search

    lateinit var binding: InstaSearchBinding
    lateinit var historySection: ListSection
    lateinit var resultSection: ListSection
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * isSelected is read before the toggle, so it holds the new state. Tapping an unselected row
     * gives true and scrolls to it; a second tap gives false and does not scroll.
     */
    val itemClickListener = OnItemClickListener { item, _ ->
        hideKeyboard()
        if (item is SearchResultItem) {
            val isSelected = !item.isSelected()
            item.toggleSelection()
            selectionSubject.select(item)
            if (isSelected) {
                scheduleScrollToItem(item)
            }
        }
    }
    /**
     * Cleared and rebuilt on each successful history or search load, so it holds only the rows
     * currently shown.
     */
    val items: MutableList<SearchStreamItem<*>> = mutableListOf()
    /**
     * first is whether the "pageSource" argument was non-empty; second is the raw string. A
     * missing argument gives (false, "").
     */
    lateinit var pageSource: Pair<Boolean, String>
    var sourceIndex: Int = 0
    /**
     * Sent, together with the page source, in the Query event on back press.
     */
    var searchActive: Boolean = false

    /**
     * Lazy, so the same header binding is reused for as long as this fragment instance lives, even
     * across view recreation.
     */
    val topView: SearchTopViewBinding by lazy {
        SearchTopViewBinding.inflate(requireActivity().layoutInflater)
    }

    override fun getCustomHeaderView(): View? = topView.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = InstaSearchBinding.bind(view)
        // Without a page source the header gets 16 px of left padding, because setPadding takes
        // pixels.
        if (pageSource.first.not()) {
            topView.root.setPadding(16, 0, 0, 0)
        }
        setupRecyclerView()
        // The presenter is attached only after both sections exist, so its first history or result
        // callbacks find them ready.
        showKeyboard()
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    fun setupRecyclerView() {
        // History reloads through presenter.loadHistory, and results through presenter.search with
        // the current trimmed text.
        historySection = ListSection { presenter.loadHistory() }.apply {
            setEventSubject(analyticsEvents)
        }
        resultSection = ListSection { presenter.search(currentSearchText()) }.apply {
            setEventSubject(analyticsEvents)
        }
        groupAdapter = GroupAdapter()
        mLayoutManager = InstaSafeLinearLayoutManager(requireContext())
        // Only history is shown at first; showSearchResults and onClearRequested swap the visible
        // section with update.
        groupAdapter.add(historySection)
        binding.rvSearch.run {
            setAdapter(this@InstaSearchFragment.groupAdapter)
            layoutManager = mLayoutManager
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // The dimension is converted to pixels and truncated to Int.
            val spacing = resources.getDimension(R.dimen.compat_button_inset_horizontal_material).toInt()
            addItemDecoration(SpacingDecoration(spacing))
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // When scrolling stops, streaming is requested for the rows now visible.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            scheduleScrollToTop()
                        }
                    }
                },
            )
        }
    }

    override fun onDestroyView() {
        presenter.detach()
        hideKeyboard()
        // Detaching the adapter stops the RecyclerView from keeping its view holders after the
        // view is destroyed.
        binding.rvSearch.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        hideKeyboard()
        super.onPause()
    }

    fun shouldFillScreen(): Boolean = true

    override fun currentSearchText(): String = topView.etSearch.text.toString().trim()

    override fun hasSectionItems(): Boolean = historySection.hasItems() || resultSection.hasItems()

    override fun readArguments(args: Bundle) {
        pageSource = args.getString("pageSource")
            .orEmpty().let { value -> (value.isNotEmpty() to value) }
    }

    override fun onBackPressed(): Boolean {
        // The return value is pageSource.first, so it is true only when a non-empty page source
        // was given.
        searchUiEvent.onNext(UiEvent.Query(pageSource.second to searchActive))
        return pageSource.first
    }

    override fun showHistory(uiModel: UiState<Pair<List<SearchResult>, Int>>) {
        historySection.setLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            historySection.showError(uiModel.error, 0)
        }
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            // The empty text becomes visible only for an empty list, but its text is set from the
            // resource id in data.second on every success.
            if (data.first.isEmpty()) {
                binding.tvEmpty.visibility = View.VISIBLE
            }
            binding.tvEmpty.text = resources.getString(data.second)
            items.clear()
            buildItems(data.first, items)
            historySection.setItems(items)
            selectionSubject.setItems(items)
            // Posted with a 100 ms delay; it then jumps to the top and queues streaming requests
            // for the visible rows.
            binding.rvSearch.postDelayed({
                mLayoutManager.scrollToPosition(0)
                scheduleScrollToTop()
            }, 100)
        }
    }

    override fun showSearchResults(uiModel: UiState<List<SearchResult>>) {
        topView.pbSearch.visibility = if (uiModel.loading) View.VISIBLE else View.GONE
        if (uiModel is UiState.ErrorState) {
            binding.tvEmpty.visibility = View.GONE
            // The adapter's groups are replaced by the result section alone, which hides history.
            groupAdapter.update(listOf(resultSection))
            resultSection.showError(uiModel.error, 1)
        }
        if (uiModel is UiState.SuccessState) {
            binding.tvEmpty.visibility = View.GONE
            groupAdapter.update(listOf(resultSection))
            items.clear()
            buildItems(uiModel.data, items)
            // The section is cleared before the new rows are set, while items was already rebuilt
            // above.
            resultSection.clear()
            resultSection.setItems(items)
            selectionSubject.setItems(items)
            binding.rvSearch.postDelayed({
                mLayoutManager.scrollToPosition(0)
                scheduleScrollToTop()
            }, 100)
        }
    }

    override fun searchTextChanges(): Observable<CharSequence> {
        return topView.etSearch.textChanges()
    }

    override fun backClicks(): Observable<Unit> {
        return topView.actionBack.clicks()
    }

    override fun clearClicks(): Observable<Unit> {
        return topView.actionClear.clicks()
    }

    override fun onSearchTextChanged(text: String) {
        setClearVisible(text.isNotEmpty())
    }

    override fun onClearRequested() {
        topView.etSearch.setText("")
        setClearVisible(false)
        groupAdapter.update(listOf(historySection))
    }

    override fun selectEvents(): Observable<UiEvent.Select> = searchUiEvent.ofType(UiEvent.Select::class.java)

    override fun clearEvents(): Observable<UiEvent.Clear> = searchUiEvent.ofType(UiEvent.Clear::class.java)

    override fun backEvents(): Observable<UiEvent.Back> = searchUiEvent.ofType(UiEvent.Back::class.java)

    override fun updateStreamingData(streamingResponse: List<CommodityResponse>) {
        // Returns early when the list is empty.
        streamingResponse.isEmpty() && return
        streamingResponse.forEach {
            // For each key, only the first row with a matching symbol is updated, and it is
            // refreshed only when update reports a change.
            val item = items.firstOrNull { item: SearchStreamItem<*> ->
                item.item.getSymbol() == it.key
            }
            if (item != null && item.item.update(it)) {
                item.refresh()
            }
        }
    }

    override fun showStreamingState(
        it: UiState<Pair<Triple<Int, Float, Price>, StreamingState>>,
    ) {
        // The same progress bar is toggled by showSearchResults.
        topView.pbSearch.visibility = if (it.loading) View.VISIBLE else View.GONE
        if (it is UiState.ErrorState) {
            resultSection.showError(it.error, 1)
        }
    }

    override fun createDefaultContainerState(): ContainerState {
        // Search and back show only when a page source was given; clear is hidden only for
        // "PAGE_SOURCE_STOCK_SIP".
        return ContainerState(
            isSearchVisible = true && pageSource.first,
            isTitleVisible = false,
            isBackVisible = pageSource.first,
            isClearVisible = pageSource.second != "PAGE_SOURCE_STOCK_SIP",
            isHeaderVisible = true,
        )
    }

    fun setClearVisible(visible: Boolean) {
        topView.actionClear.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Appends without clearing, so callers clear the list first. Two results add two rows, each
     * sharing sourceIndex, the click listener and searchUiEvent.
     */
    fun buildItems(list: List<SearchResult>, itemList: MutableList<SearchStreamItem<*>>) {
        list.forEach {
            itemList += SearchResultItem(it, sourceIndex, itemClickListener, false, searchUiEvent)
        }
    }

    // Sends the streaming requests for the items currently visible in the list.
    val scrollToTopRunnable = Runnable {
        val visible = mLayoutManager.visibleItems(items)
        // Each visible row contributes its broadcastRequest, and all of them are sent in a single
        // sendRequests call.
        val requests = visible.filterIsInstance<SearchStreamItem<*>>().map { it.item.broadcastRequest() }
        sendRequests(requests)
    }

    fun scheduleScrollToTop() {
        with(binding.rvSearch) {
            // Removing before posting means several calls made before the next UI pass run the
            // runnable only once.
            removeCallbacks(scrollToTopRunnable)
            post(scrollToTopRunnable)
        }
    }

    fun scheduleScrollToItem(item: SearchResultItem) {
        binding.rvSearch.post {
            // The position is looked up inside post so that pending adapter updates are applied
            // first; -1 means the item is not in the adapter, so no scroll happens.
            val position = groupAdapter.getAdapterPosition(item)
            if (position != -1) {
                binding.rvSearch.smoothScrollToPosition(position)
            }
        }
    }

    fun showKeyboard() {
        val editText = topView.etSearch
        // Focus is requested first. showSoftInput is posted to a later UI pass and falls back to
        // editText when findFocus returns null.
        editText.requestFocus()
        val inputMethodManager =
            editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        editText.post {
            inputMethodManager.showSoftInput(editText.findFocus() ?: editText, InputMethodManager.SHOW_FORCED)
        }
    }

    fun hideKeyboard() {
        val editText = topView.etSearch
        val inputMethodManager =
            editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the search field's window token with no flags.
        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
