/*
 * Drives a scrip search screen: a search bar inflated into the host's custom view area, and a
 * RecyclerView whose single GroupAdapter shows either a history section or a result section. The
 * presenter, attached in onViewCreated, reads user input as Rx streams and pushes UiState models
 * back into the render and result methods. Those input streams are text changes, clear clicks and
 * typed UiEvents filtered out of one PublishSubject. Each successful render rebuilds the shared
 * itemList, choosing the item type from the page source string, and then requests streaming for
 * the visible rows. Streaming responses, watchlist results and order results then patch items in
 * itemList in place. readArguments must run before the view is created, because pageSource is read
 * there and in buildItems.
 */
package com.calrirex.mobile.quote.search

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import ads.AdsUiEvent
import ads.SellingBannerHelper
import ads.SellingBannerItem
import analytics.BlitzllamaLogger
import banner.SellingBanner
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.OnItemLongClickListener
import databinding.FragmentSearchBinding
import databinding.SearchTopBinding
import decoration.ItemSpacingDecoration
import analytics.AnalyticsEvents
import exchange.ExchangeItem
import streaming.CommodityResponse
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import logging.ErrorLogger
import recycler.visibleItems
import scrip.Scrip2 as Scrip
import screen.ScreenConfig
import searchcontract.PotDetailPresenter
import searchcontract.SearchPresenter
import searchcontract.SearchViewContract
import searchcontract.UiEvent
import searchitems.ScripSearchItem
import searchitems.SearchItem
import searchitems.StockSipSearchItem
import searchitems.WatchlistSearchItem
import sections.ListSection
import selection.SelectionAdapter
import uistate.UiState

class SearchFragment : StreamingBaseFragment(), SearchViewContract, OnItemLongClickListener {

    /**
     * First is whether the "pageSource" argument was non-empty and second is the string itself; a
     * missing argument gives (false, "") and "WatchlistHome" gives (true, "WatchlistHome").
     */
    lateinit var pageSource: Pair<Boolean, String>
    /**
     * Set in readArguments, where getInt yields 0 when the key is absent, and passed to every
     * ScripSearchItem that buildItems creates.
     */
    private var basketId: Int = 0
    /**
     * Current bulk-selection state of the StockSip items. It is handed to each new
     * StockSipSearchItem, flipped by toggleSelectAll and reported in the BackPressed event.
     */
    private var isBulkOrderEnabled: Boolean = false
    /**
     * Null when the arguments carry no watchlist parcelable; buildItems then marks nothing as
     * watchlisted, and the add and delete results leave it null.
     */
    private var watchlistSearchData: WatchlistSearchData? = null

    lateinit var binding: FragmentSearchBinding
    lateinit var historySection: ListSection
    lateinit var resultSection: ListSection
    lateinit var mLayoutManager: LinearLayoutManager

    @Inject
    lateinit var sellingBannerHelper: SellingBannerHelper
    @Inject
    lateinit var errorLogger: ErrorLogger
    @Inject
    lateinit var blitzllamaLogger: BlitzllamaLogger

    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * Holds the items of whichever list was rendered last, history or results. Streaming updates,
     * updateScrip lookups and bulk toggling all search only this list.
     */
    private val itemList: MutableList<SearchItem<*>> = mutableListOf()

    /**
     * Carries banner click and close events from every SellingBannerItem; adsPrimaryEvents and
     * adsSecondaryEvents split it by type.
     */
    private val adsUiEvents = PublishSubject.create<AdsUiEvent>()

    // Subscribes streaming for the search items currently visible in the list.
    private val scrollToTopRunnable = Runnable {
        // filterIsInstance keeps only SearchItem rows, so each request comes from a search item's
        // broadcastRequest.
        val requests = mLayoutManager.visibleItems(itemList)
            .filterIsInstance<SearchItem<*>>()
            .map { it.item.broadcastRequest() }
        sendRequests(requests)
    }
    /**
     * With single selection on, selecting one ScripSearchItem deselects the one selected before
     * it.
     */
    private val selectionAdapter: SelectionAdapter<SearchItem<*>> = SelectionAdapter<SearchItem<*>>().apply {
        setSingleSelection(true)
    }
    /**
     * One subject carries every item, section and back-press event, and each *Events method below
     * exposes one subtype through ofType. Because it is a PublishSubject, a subscriber sees only
     * events emitted after it subscribes.
     */
    private val searchUiEvent = PublishSubject.create<UiEvent>()

    private val itemClickHandler = OnItemClickListener { item, view ->
        onItemClicked(item, view)
    }

    /*----------------------------------------------------
        item Click
    -----------------------------------------------------*/
    private fun onItemClicked(item: Item<*>, view: View) {
        hideKeyboard()
        if (item is ScripSearchItem) {
            // Read before toggle so it holds the state the item is moving to; the list scrolls
            // only to an item that has just become selected, never to one being deselected.
            val setSelected = !item.isSelected()
            item.toggle()
            selectionAdapter.select(item)
            if (setSelected) {
                item.scrollToTop()
            }
        } else if (item is StockSipSearchItem) {
            // A StockSip item emits ScripClicked only when its scrip has isStockSIP set; otherwise
            // a message is shown and nothing reaches the presenter.
            val scrip = item.item.details
            val isStockSIP = scrip.isStockSIP
            if (isStockSIP) {
                searchUiEvent.onNext(UiEvent.ScripClicked(scrip))
            } else {
                val message = getString(R.string.quote_stock_sip_search_disabled)
                showMessage(message)
            }
        }
    }

    /*---------------------------------------------------------------
         Long click toggles bulk selection of the SIP items
    ---------------------------------------------------------------*/
    override fun onItemLongClick(item: Item<*>, view: View): Boolean {
        // Passing the current flag makes each long press flip bulk selection: when off, it selects
        // all StockSip items, and when on, it clears them. Returning true consumes the long press.
        toggleSelectAll(isBulkOrderEnabled)
        return true
    }

    /*---------------------------------------------------------------
        SEARCH INPUT
    ---------------------------------------------------------------*/
    val topView: SearchTopBinding by lazy {
        // Inflated lazily with the activity's layout inflater the first time it is read, and the
        // same binding is returned by getCustomView.
        SearchTopBinding.inflate(requireActivity().layoutInflater)
    }

    override fun onTextChanged(text: String) {
        setClearVisible(text.isNotEmpty())
    }

    override fun onClearClicked() {
        // Clearing makes the history section the adapter's only content again; the result section
        // is taken out of the adapter, not emptied.
        topView.etSearch.setText("")
        setClearVisible(false)
        groupAdapter.update(listOf(historySection))
    }

    private fun showKeyboard() {
        topView.etSearch.apply {
            requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The show request is posted so it runs after the focus request is handled, and it
            // falls back to the field itself when nothing reports focus.
            post { imm.showSoftInput(findFocus() ?: this, InputMethodManager.SHOW_FORCED) }
        }
    }

    private fun hideKeyboard() {
        topView.etSearch.apply {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flag 0 hides the keyboard however it was shown. This runs on item clicks, on pause
            // and when the view is destroyed.
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    private fun setClearVisible(visible: Boolean) {
        topView.actionClear.visibility = when (visible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /*---------------------------------------------------------------
        RENDERS
    ---------------------------------------------------------------*/
    override fun renderSearch(uiModel: UiState<List<PotDetailPresenter>>) {
        // The progress bar follows isLoading for every state, including a loading state that
        // matches neither branch below.
        topView.pbSearch.isVisible = uiModel.isLoading

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError("search", "SearchScrip", error)
            binding.tvMessage.visibility = View.GONE
            // On error the result section becomes the adapter's only content and shows the error
            // itself. Its callback emits UiEvent.Refresh.
            groupAdapter.update(listOf(resultSection))
            resultSection.showError(error)
        }

        if (uiModel is UiState.SuccessState) {
            val scrips = uiModel.data
            binding.tvMessage.visibility = View.GONE
            groupAdapter.update(listOf(resultSection))
            // itemList is cleared and refilled before it is handed to the section and the
            // selection adapter, so all three hold the same new result items.
            itemList.clear()
            scrips.buildItems(itemList)
            resultSection.reset()
            resultSection.setItems(itemList)
            // Banner placement uses the item count from before the banner is added.
            addSellingBanner(itemList.size, resultSection)
            selectionAdapter.setItems(itemList)
            // After 100 ms, the list scrolls to position 0 and streaming requests go out for the
            // rows visible at that point.
            binding.rvSearch.postDelayed(
                { scrollToTopAndRefresh() },
                100
            )
        }
    }

    override fun renderHistory(uiModel: UiState<Pair<List<PotDetailPresenter>, Int>>) {
        historySection.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError("search", "SearchScrip/History", error)

            historySection.showError(error)
        }

        if (uiModel is UiState.SuccessState) {
            val (scrips, message) = uiModel.data
            // tvMessage is made visible here only when there are no history scrips; renderSearch
            // hides it again. Its text always comes from the string resource id in the pair.
            if (scrips.isEmpty()) {
                binding.tvMessage.visibility = View.VISIBLE
            }
            binding.tvMessage.text = resources.getString(message)
            itemList.clear()
            scrips.buildItems(itemList)
            // Unlike renderSearch, the adapter content is not swapped here, so history items
            // appear only while historySection is attached.
            historySection.setItems(itemList)
            addSellingBanner(itemList.size, historySection)
            selectionAdapter.setItems(itemList)
            binding.rvSearch.postDelayed(
                { scrollToItemsTop() },
                100
            )
        }
    }

    /*----------------------------------------------------
         group things
    ----------------------------------------------------*/
    fun List<PotDetailPresenter>.buildItems(itemList: MutableList<SearchItem<*>>) {
        // The prefix checks ignore case, so "watchlistX" and "STOCKSIPX" match as well. Watchlist
        // wins over StockSip, and any other source builds ScripSearchItems.
        val isWatchListSearch = pageSource.second.startsWith("Watchlist", true)
        val isStockSipSearch = pageSource.second.startsWith("StockSip", true)
        for (scrip in this) {
            if (isWatchListSearch) {
                // A scrip already in the watchlist shows as one to remove.
                if (watchlistSearchData?.scrips?.any { it.scripInfo == scrip.details.scrip } == true) scrip.details = scrip.details.copy(isWatchListed = true)
                val item =
                    WatchlistSearchItem(scrip, itemClickHandler, searchUiEvent)
                itemList.add(item)
            } else {
                if (isStockSipSearch) {
                    // Built with the current isBulkOrderEnabled so a rebuilt list keeps the bulk
                    // state, and with this fragment as its long-click listener.
                    val item =
                        StockSipSearchItem(
                            scrip,
                            itemClickHandler,
                            searchUiEvent,
                            isBulkOrderEnabled, this@SearchFragment
                        )
                    itemList.add(item)
                } else {
                    val item = ScripSearchItem(
                        scrip,
                        basketId,
                        itemClickHandler,
                        false,
                        searchUiEvent,
                        blitzllamaLogger
                    )
                    itemList.add(item)
                }
            }

        }
    }

    private fun setupRecycler() {
        // Both sections emit UiEvent.Refresh through their callback and report to the same
        // analyticsEvents subject.
        historySection = ListSection { searchUiEvent.onNext(UiEvent.Refresh) }
        historySection.setEventSubject(analyticsEvents)
        resultSection = ListSection { searchUiEvent.onNext(UiEvent.Refresh) }
        resultSection.setEventSubject(analyticsEvents)
        groupAdapter = GroupAdapter()
        mLayoutManager = SafeLinearLayoutManager(requireContext())
        // Only the history section is added at first; the render and clear methods replace the
        // content later with update.
        groupAdapter.add(historySection)

        binding.rvSearch.apply {
            adapter = groupAdapter
            layoutManager = mLayoutManager
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            val spacing = resources.getDimension(R.dimen.margin_medium).toInt()
            addItemDecoration(ItemSpacingDecoration(spacing))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Each time scrolling stops, streaming requests are sent again for the rows
                    // that are now visible.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scheduleScrollToTop()
                    }
                }
            })
        }
    }

    private fun scrollToTopAndRefresh() {
        mLayoutManager.scrollToPosition(0)
        scheduleScrollToTop()
    }

    fun scheduleScrollToTop() {
        // Removing a pending run first means several calls made before the queue reaches it
        // collapse into one batch of requests.
        binding.rvSearch.removeCallbacks(scrollToTopRunnable)
        binding.rvSearch.post(scrollToTopRunnable)
    }

    /*----------------------------------------------------
        SIP / WATCHLIST RESULT
    ----------------------------------------------------*/
    override fun onWatchlistScripResult(uiModel: UiState<Pair<SearchScripInfo, String>>) {
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError("search", "Watchlist/Scrip", error)
            showError(error)
        }

        if (uiModel is UiState.SuccessState) {
            val pair = uiModel.data
            val searchScripInfo = pair.first
            val scripInfo = searchScripInfo.scripInfo
            // Data is updated only when watchlistSearchData is non-null. The matching item is then
            // marked watchlisted, and a later buildItems marks it again from the updated list.
            watchlistSearchData = watchlistSearchData?.run { copy(scrips = scrips + searchScripInfo) }
            updateScripByScripInfo(scripInfo, true)
        }
    }

    override fun onDeleteScripResult(uiModel: UiState<Pair<SearchScripInfo, String>>) {
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError("search", "Watchlist/DeleteScrip", error)
            showError(error)
        }

        if (uiModel is UiState.SuccessState) {
            val pair = uiModel.data
            val searchScripInfo = pair.first
            // Subtracting from a list removes only the first element equal to searchScripInfo.
            watchlistSearchData = watchlistSearchData?.run { copy(scrips = scrips - searchScripInfo) }
            updateScripByScripInfo(searchScripInfo.scripInfo, false)
        }
    }

    override fun renderAddScrip(uiModel: UiState<Pair<ExchangeItem, String>>) {
        showLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError("search", "StockSip/AddScrip", error)
            showError(error)
        }

        if (uiModel is UiState.SuccessState) {
            val exchangeItem = uiModel.data.first
            // Marks the matching item as having an order placed; error and loading states leave
            // the items as they are.
            updateScrip(exchangeItem.scrip, true)
        }
    }

    override fun onDeleteScripsResult(uiModel: UiState<Pair<Scrip, String>>) {
        showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError("search", "StockSip/DeleteScrips", error)
            showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            updateScrip(uiModel.data.first, false)
        }
    }

    override fun onStreamingResponse(streamingResponse: List<CommodityResponse>) {
        // For each response only the first item whose symbol equals the key is updated, and it is
        // redrawn only when update reports a change.
        if (streamingResponse.isEmpty()) return
        for (response in streamingResponse) {
            val item = itemList.firstOrNull { it.item.getSymbol() == response.key }
            item?.let {
                if (it.item.update(response)) {
                    it.refresh()
                }
            }
        }
    }

    fun updateScripByScripInfo(scrip: Scrip, isWatchListed: Boolean) {
        // Only the first item whose details.scrip equals the given scrip is changed; with no match
        // the UI is left untouched. notifyChanged redraws that single row.
        val item = itemList.firstOrNull { it.item.details.scrip == scrip }
        item?.apply {
            this.item.details =
                this.item.details.copy(isWatchListed = isWatchListed)
            this.notifyChanged()
        }
    }

    fun updateScrip(scrip: Scrip, isOrderPlaced: Boolean) {
        // Both the StockSip add result and the delete result go through here, setting
        // isOrderPlaced to true or false.
        val item = itemList.firstOrNull { it.item.details.scrip == scrip }
        item?.apply {
            this.item.details =
                this.item.details.copy(isOrderPlaced = isOrderPlaced)
            this.notifyChanged()
        }
    }

    private fun scrollToItemsTop() {
        mLayoutManager.scrollToPosition(0)
        scheduleScrollToTop()
    }

    fun ScripSearchItem.scrollToTop() {
        // Posted to the RecyclerView's queue so the adapter position is read after the current
        // click handling has finished.
        binding.rvSearch.post {
            scrollToItem(this)
        }
    }

    private fun scrollToItem(scripItem: ScripSearchItem) {
        // The position is -1 when the item isn't in the adapter, and then nothing scrolls.
        val index = groupAdapter.getAdapterPosition(scripItem)
        if (index != -1) {
            binding.rvSearch.smoothScrollToPosition(index)
        }
    }

    fun addSellingBanner(count: Int, section: ListSection) {
        // The banner is added only when the helper is enabled and returns a "search" banner. With
        // 8 items it is passed to section.add with 5 first; with 3 items the single-argument add
        // is used; with 0 items no banner is added.
        val banner = sellingBannerHelper.bannerFor("search")
        if (sellingBannerHelper.isEnabled() && banner != null) {
            when {
                count >= 5 -> section.add(5, SellingBannerItem(banner, adsUiEvents))
                count < 5 && count != 0 -> section.add(SellingBannerItem(banner, adsUiEvents))
            }
        }
    }

    fun toggleSelectAll(isChecked: Boolean) {
        // isChecked is the current state. For example, false selects every StockSip item and sets
        // the flag to true, and true deselects them and sets it to false. Other item types are
        // skipped.
        if (!isChecked) {
            itemList.forEach { it ->
                if (it is StockSipSearchItem) {
                    it.setSelected(true)
                    it.notifyChanged()
                }
            }
            isBulkOrderEnabled = true
        } else {
            itemList.forEach { it ->
                if (it is StockSipSearchItem) {
                    it.setSelected(false)
                    it.notifyChanged()
                }
            }
            isBulkOrderEnabled = false
        }
    }

    /*---------------------------------------------------------------
        LIFECYCLE
    ---------------------------------------------------------------*/
    override fun readArguments(bundle: Bundle) {
        // An absent key becomes "" through orEmpty, so pageSource is always initialized after this
        // call.
        pageSource =
            bundle.getString("pageSource")
                .orEmpty()
                .let { it.isNotEmpty() to it }

        // getBoolean defaults to false when the key is absent.
        isBulkOrderEnabled = bundle.getBoolean("isBulkOrderEnabled")

        basketId = bundle.getInt("basketId")
        watchlistSearchData = bundle.getParcelable(SearchPresenter.WATCHLIST)
    }

    override fun getDefaultState(): ScreenConfig =
        ScreenConfig(
            showBottomNavigation = !pageSource.first
        )


    override fun getCustomView(): View? = topView.root

    override fun getPageTitle(): String = "search_quote"

    fun isSearchScreen(): Boolean = true

    override fun onBackPressed(): Boolean {
        // The source string and bulk flag go to the presenter before the return value is chosen;
        // returning pageSource.first is true exactly when a page source was given.
        searchUiEvent.onNext(
            UiEvent.BackPressed(
                Pair(
                    pageSource.second,
                    isBulkOrderEnabled
                )
            )
        )
        return pageSource.first
    }

    fun hasContent(): Boolean =
        historySection.hasItems() || resultSection.hasItems()

    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSearchBinding.bind(view)

        if (!pageSource.first) {
            // setPadding takes raw pixels, so the left inset is 16 px rather than a dimension
            // resource.
            topView.root.setPadding(16, 0, 0, 0)
        }
        if (pageSource.second.startsWith("Watchlist", true)) {
            topView.etSearch.hint =
                getString(R.string.quote_watchlist_search_hint)
        }

        // The render methods use the lateinit sections, adapter and layout manager, so
        // setupRecycler runs before the presenter is attached.
        setupRecycler()
        showKeyboard()
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // The presenter is detached first so it stops pushing renders, and clearing the adapter
        // releases the RecyclerView's hold on groupAdapter before the view goes away.
        presenter.detach()
        hideKeyboard()
        binding.rvSearch.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        hideKeyboard()
        super.onPause()
    }

    /*---------------------------------------------------------------
        RX EVENTS
    ---------------------------------------------------------------*/
    override fun clearClicks(): Observable<Unit> =
        topView.actionClear.clicks()

    override fun searchTextChanges(): Observable<CharSequence> =
        topView.etSearch.textChanges()

    override fun selectEvents(): Observable<UiEvent.Select> {
        return searchUiEvent.ofType(UiEvent.Select::class.java)
    }

    override fun adsPrimaryEvents(): Observable<AdsUiEvent.BannerClicked> =
        adsUiEvents.ofType(AdsUiEvent.BannerClicked::class.java)

    override fun adsSecondaryEvents(): Observable<AdsUiEvent.BannerClosed> =
        adsUiEvents.ofType(AdsUiEvent.BannerClosed::class.java)

    override fun sellingBanner(): Observable<UiEvent.SellingBanner> =
        searchUiEvent.ofType(UiEvent.SellingBanner::class.java)

    override fun onSellingBanner(sellingBanner: SellingBanner) {
        // When itemList has at least five items, the banner is added to both sections and their
        // items are set again from itemList; with fewer items, both sections are emptied.
        val banner = SellingBannerItem(sellingBanner, adsUiEvents)
        historySection.clear()
        if (itemList.size >= 5) {
            historySection.add(banner)
            resultSection.add(banner)
            historySection.setItems(itemList)
            resultSection.setItems(itemList)
        } else {
            historySection.clear()
            resultSection.clear()
        }
    }

    override fun backPressedEvents(): Observable<UiEvent.BackPressed> =
        searchUiEvent.ofType(UiEvent.BackPressed::class.java)

    override fun sipEvents(): Observable<UiEvent.Sip> =
        searchUiEvent.ofType(UiEvent.Sip::class.java)

    override fun watchEvents(): Observable<UiEvent.Watch> =
        searchUiEvent.ofType(UiEvent.Watch::class.java)

    override fun historyEvents(): Observable<UiEvent.History> =
        searchUiEvent.ofType(UiEvent.History::class.java)


    override fun deleteEvents(): Observable<UiEvent.Delete> =
        searchUiEvent.ofType(UiEvent.Delete::class.java)

    /**
     * Trimmed, so surrounding spaces never reach the presenter's query.
     */
    override fun searchText(): String = topView.etSearch.text.toString().trim()

    override fun watchlistSearchData(): WatchlistSearchData? = watchlistSearchData

    override fun refreshEvents(): Observable<UiEvent.Refresh> =
        searchUiEvent.ofType(UiEvent.Refresh::class.java)

    override fun selectScripEvents(): Observable<UiEvent.SelectScrip> =
        searchUiEvent.ofType(UiEvent.SelectScrip::class.java)

    override fun scripClickedEvents(): Observable<UiEvent.ScripClicked> =
        searchUiEvent.ofType(UiEvent.ScripClicked::class.java)

    /*---------------------------------------------------------------
        DI
    ---------------------------------------------------------------*/
    @Inject
    lateinit var presenter: SearchPresenter
}
