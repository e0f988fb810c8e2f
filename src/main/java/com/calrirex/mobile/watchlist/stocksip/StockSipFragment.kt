/*
 * Shows a list of stock recommendations, lets the user add or remove scrips in a cart, and streams
 * live quotes for the rows on screen. User actions, menu taps and list events are pushed into one
 * PublishSubject, and the presenter reads them through the typed observables. The presenter
 * answers through the render methods with a UiState. Those methods keep two shared lists in step:
 * items, which mirrors the rows in the section, and cartScrips, which holds the scrips marked as
 * added and drives the cart counter. The view must be bound and the list set up before
 * presenter.start(), and the cart methods read the lateinit menu, so they rely on
 * onCreateOptionsMenu having run.
 */
package com.calrirex.mobile.watchlist.stocksip

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import databinding.FragmentStockSipBinding
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import com.calrirex.mobile.watchlist.R
import com.calrirex.mobile.watchlist.filtersort.SortFilterWatchlistPager
import streaming.CommodityResponse
import validation.ActionResult
import decoration.ItemSpacingDecoration
import listitem.StockSipItem
import scrip.Scrip2
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.OnItemLongClickListener
import javax.inject.Inject
import uistate.UiState
import selection.SelectionAdapter
import sections.ListSection
import presentation.StockSipListBuilder
import presentation.StockSipPresenter
import presentation.StockSipView
import presentation.UiEvent
import errors.ErrorMapper
import analytics.AnalyticsEvents
import cart.ScripDetail
import cart.ScripInfo
import filter.StockSipFilter
import model.SortFilterData
import logging.ErrorLogger
import visibility.VisibleRequests
import recommendation.Recommendation
import validation.UserValidationManager
import screen.ScreenConfig
import navigator.TextValue

/**
 * Acts as the presenter's StockSipView and as the long-click listener that every StockSipItem
 * receives, which is how a long press toggles edit mode.
 */
class StockSipFragment : StreamingBaseFragment(), StockSipView, OnItemLongClickListener {

  @Inject
  lateinit var validationManager: UserValidationManager
  @Inject
  lateinit var presenter: StockSipPresenter
  @Inject
  lateinit var errorLogger: ErrorLogger
  @Inject
  lateinit var gson: Gson

  /**
   * Holds the last filter sent by selectionCallback; while it is null, currentFilter() returns a
   * fresh default StockSipFilter.
   */
  var filter: StockSipFilter? = null
  lateinit var binding: FragmentStockSipBinding
  /**
   * Same rows as the section, in the same order; scrip and token lookups search this list and use
   * only the first match.
   */
  private val items = mutableListOf<StockSipItem>()
  lateinit var mLayoutManager: SafeLinearLayoutManager
  lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
  lateinit var section: ListSection
  /**
   * Edit-mode flag; only applyEditMode changes it, and it is read by onBackPressed and
   * cartSelection.
   */
  private var selectionActive = false
  /**
   * Fully rebuilt by renderCartScrips and changed one scrip at a time by updateItemSelection; its
   * size is what the cart counter shows.
   */
  private val cartScrips = mutableListOf<Scrip2>()
  lateinit var menu: Menu
  /**
   * Single stream for every UI event; each event observable filters it by class with ofType.
   */
  val uiEvents = PublishSubject.create<UiEvent>()

  /**
   * JSON of the current filter, handed to the sort and filter sheet; a non-empty value shows the
   * indicator circle, and onDestroyView clears it.
   */
  var stockSipData = ""
  override fun currentFilter() = filter ?: StockSipFilter()
  private val sectionItems = SelectionAdapter<SelectionAdapter.Item>().apply { setSingleSelection(true) }
  override fun getLayoutId() = R.layout.fragment_stock_sip
  override fun getMenuResId() = R.menu.wl_stock_sip_menu
  override fun getDefaultState() = ScreenConfig.create()

  override fun renderAddScrip(uiModel: UiState<Pair<ScripDetail, String>>) {
    showLoading(uiModel.isLoading)

    if (uiModel is UiState.ErrorState) {
      uiModel.error.also { error ->
        errorLogger.logError("stocksiphome","StockSip/AddScrip", error)
        showError(error)
      }
    }

    if (uiModel is UiState.SuccessState) {
      uiModel.data.first.let { scrip ->
        updateItemSelection(scrip.scrip, true)  //for adding scrip
        updateCartCount(menu, cartScrips.size)
      }
    }
  }

  override fun renderDeleteScrip(uiModel: UiState<Pair<Scrip2, String>>) {
    showLoading(uiModel.isLoading)

    if (uiModel is UiState.ErrorState) {
      uiModel.error.also { error ->
        errorLogger.logError("stocksiphome","StockSip/DeleteScrips", error)
        showError(error)
      }
    }

    if (uiModel is UiState.SuccessState) {
      // Destructures only the first element of the pair, the Scrip2; the String is ignored.
      uiModel.data.let { (scrip) ->
        updateItemSelection(scrip, false) // for del scrip
        updateCartCount(menu, cartScrips.size)
      }
    }
  }

  override fun renderCartScrips(uiModel: UiState<List<ScripDetail>>) {
    section.setLoading(uiModel.isLoading)

    if (uiModel is UiState.ErrorState) {
      uiModel.error.also { error ->
        errorLogger.logError("stocksiphome","StockSip/CartScrips", error)
        val msg = ErrorMapper.map(error).message() ?: ""
        // A mapped message equal to notFoundMessage means an empty cart rather than a failure, so
        // the cart is reset instead of showing an error.
        if (msg == notFoundMessage) {
          // Clear any existing selected scrips from cart
          cartScrips.clear()
          items.forEach { it.setAddedToCart(false) }
          updateCartCount(menu, cartScrips.size)
        } else {
          showError(error)
        }
      }
    }

    if (uiModel is UiState.SuccessState) {
      uiModel.data.let { scrips ->
        cartScrips.clear()
        items.forEach { it.setAddedToCart(false) }
        scrips.forEach { scrip ->
          items.firstOrNull { it.model.scripInfo.scrip == scrip.scrip }?.let { item ->
            item.model.scripInfo = item.model.scripInfo.copy(isSelected = true)
            item.refresh()
          }
          // Added even when no row matches, so the counter can exceed the marked rows: 3 cart
          // scrips with 2 listed shows 3, with 2 rows marked.
          cartScrips.add(scrip.scrip)
        }
        updateCartCount(menu, cartScrips.size)
      }
    }
  }

  override fun renderFilteredRecommendations(uiModel: UiState<Pair<List<Recommendation>, StockSipFilter>>) {
    section.setLoading(uiModel.isLoading)
    // Changes the spinner only when a swipe started it, so loads started elsewhere never show it.
    if (binding.swipeRefresh.isRefreshing) {
      binding.swipeRefresh.setRefreshing(uiModel.isLoading)
    }

    if (uiModel is UiState.ErrorState) {
      uiModel.error.also { error ->
        errorLogger.logError("stocksiphome","StockSip/Recommendations", error)
        section.showError(error)
      }
    }

    if (uiModel is UiState.SuccessState) {
      // The filter from the state, not the field, supplies the sortType passed to
      // StockSipListBuilder.
      uiModel.data.let { (recommendations, filter) ->
        updateItems(recommendations.map { StockSipItem(it, uiEvents, itemClickListener, this) }
          .let { StockSipListBuilder.build(it,filter.sortType) })
        // Emitted after every new list, the same event onResult sends, so reloadEvents subscribers
        // act on the fresh items.
        uiEvents.onNext(UiEvent.Reload)
      }
    }
  }

  override fun renderRecommendations(uiModel: UiState<List<Recommendation>>) {
    section.setLoading(uiModel.isLoading)
    if (binding.swipeRefresh.isRefreshing) {
      binding.swipeRefresh.setRefreshing(uiModel.isLoading)
    }

    if (uiModel is UiState.ErrorState) {
      uiModel.error.also { error ->
        errorLogger.logError("stocksiphome","StockSip/Recommendations",error)
        section.showError(error)
      }
    }

    if (uiModel is UiState.SuccessState) {
      uiModel.data.let { recommendations ->
        updateItems(recommendations.map { StockSipItem(it, uiEvents, itemClickListener, this) })
        uiEvents.onNext(UiEvent.Reload)
      }
    }
  }

  override fun onAddScrip(info: ScripInfo) {
    // The event is emitted only for ActionResult.Valid; any other result drops the add silently.
    validationManager.validate {
      if (it == ActionResult.Valid) {
        uiEvents.onNext(UiEvent.AddScrip(info))
      }
    }
  }

  // Applies streamed quotes to the matching items and redraws the ones that changed
  override fun onStreamingResponse(streamingResponse: List<CommodityResponse>) {
    if (streamingResponse.isEmpty()) {
      return
    }
    streamingResponse.forEach { response ->
      items.firstOrNull { it.model.token == response.key }?.let { item ->
        if (item.model.update(response)) {
          item.refreshQuote()
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setHasOptionsMenu(true)
    binding = FragmentStockSipBinding.bind(view)
    // Runs before presenter.start() so section, groupAdapter and mLayoutManager exist before any
    // render call uses them.
    setupRecyclerView()
    presenter.start()
    getCustomView()
    analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
  }

  private fun setupRecyclerView() {
    // The section's retry action feeds a Refresh event into the same stream the presenter reads.
    section = ListSection { uiEvents.onNext(UiEvent.Refresh) }
    groupAdapter = GroupAdapter()
    mLayoutManager = SafeLinearLayoutManager(requireContext())
    with(binding.recyclerView) {
      adapter = groupAdapter.also { it.add(section) }
      layoutManager = mLayoutManager
      (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
      val spacing = binding.recyclerView.resources.getDimension(R.dimen.margin_medium).toInt()
      addItemDecoration(ItemSpacingDecoration(spacing))
      addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          super.onScrollStateChanged(recyclerView, newState)
          // Once scrolling stops, the quote requests are sent again for the rows now visible.
          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scheduleStreamingRefresh()
          }
        }
      })
    }

    // Shows the filter indicator when a filter JSON is kept; it is empty after a fresh view.
    binding.llStockSipSearch.ivStockSipCircle.isVisible = if (stockSipData.length > 0) true else false

  }

  override fun swipeRefreshes(): Observable<Unit> = binding.swipeRefresh.refreshes()
  override fun searchClicks() = binding.llStockSipSearch.stockSipSearch.clicks()
  override fun showSortFilter() {
    SortFilterWatchlistPager().also {
      it.arguments = bundleOf("stockSipData" to stockSipData)
      // Pre-fills the sheet with the held sort type and fundamentals; with no filter the sheet
      // keeps its own defaults.
      filter?.let { held -> it.filterState.update(SortFilterData(held.sortType, held.fundamentals)) }
    }.show(childFragmentManager, "ShortBottomSheet")
  }

  override fun filterChanges(): Observable<UiEvent.FilterChanged> =  uiEvents.ofType(UiEvent.FilterChanged::class.java)
  override fun notificationClicks(): Observable<UiEvent.Notification> = uiEvents.ofType(UiEvent.Notification::class.java)
  override fun filterClicks() = binding.llStockSipSearch.ivStockSipFilter.clicks()
  override fun cartClicks(): Observable<UiEvent.CartClick> =  uiEvents.ofType(UiEvent.CartClick::class.java)
  override fun refreshEvents(): Observable<UiEvent.Refresh> = uiEvents.ofType(UiEvent.Refresh::class.java)
  override fun applyEvents(): Observable<UiEvent.Apply> = uiEvents.ofType(UiEvent.Apply::class.java)
  override fun sortEvents(): Observable<UiEvent.Sort> = uiEvents.ofType(UiEvent.Sort::class.java)
  override fun reloadEvents(): Observable<UiEvent.Reload> = uiEvents.ofType(UiEvent.Reload::class.java)

  /**
   * Stores the chosen filter as JSON, as the field, and through the indicator, which shows only
   * when it differs from StockSipFilter.empty(), then emits FilterChanged.
   */
  val selectionCallback: (StockSipFilter) -> Unit = { stockSipFilter ->
    stockSipData = gson.toJson(stockSipFilter)
    binding.llStockSipSearch.ivStockSipCircle.visibility = if (stockSipFilter != StockSipFilter.empty()) View.VISIBLE else View.GONE
    filter = stockSipFilter
    uiEvents.onNext(UiEvent.FilterChanged(stockSipFilter))
  }

  override fun onResult(data: Bundle) {
    // A missing key counts as false, so only an explicit request triggers Reload.
    if (data.getBoolean("refreshStockSipCart", false)) {
      uiEvents.onNext(UiEvent.Reload)
    }
  }
  override fun addScripEvents(): Observable<UiEvent.AddScrip> = uiEvents.ofType(UiEvent.AddScrip::class.java)
  /**
   * toList() hands out a snapshot, so later cart changes do not alter what the caller holds.
   */
  override fun cartSelection(): Pair<Boolean, List<Scrip2>> = selectionActive to cartScrips.toList()
  override fun onBackPressed(): Boolean {
    if (selectionActive) {
      // Passing the current flag, true here, takes the branch that leaves edit mode; the press is
      // consumed.
      applyEditMode(binding, selectionActive)
      return true
    }
    return false
  }

  private val itemClickListener = OnItemClickListener { item, view ->
    when (item) {
      is StockSipItem -> {
        // Toggles the row and tells the single-selection adapter, so only one item stays selected
        // there.
        item.toggleSelection()
        sectionItems.select(item)
      }
    }
  }

  override fun onDestroyView() {
    stockSipData = ""
    super.onDestroyView()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.nav_notification -> {
        uiEvents.onNext(UiEvent.Notification)
        true
      }
      R.id.nav_cart_item -> {
        uiEvents.onNext(UiEvent.CartClick)
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onItemLongClick(item: Item<*>, view: View): Boolean {
    // Passing the current state makes each long press a toggle: off turns edit mode on, on turns
    // it off.
    applyEditMode(binding, selectionActive)
    return true
  }
  private fun applyEditMode(binding: FragmentStockSipBinding, editModeActive: Boolean) {
    // The argument is the current mode, not the target; entering edit mode also disables
    // swipe-to-refresh, and leaving re-enables it.
    when (editModeActive) {
      false -> {
        binding.swipeRefresh.isEnabled = false
        items.forEach { it.setEditMode(true) }
        selectionActive = true
      }

      true -> {
        binding.swipeRefresh.isEnabled = true
        items.forEach { it.setEditMode(false) }
        selectionActive = false
      }
    }
  }
  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    // Kept for the render methods, which update the counter outside this callback.
    this@StockSipFragment.menu = menu
    super.onCreateOptionsMenu(menu, inflater)
    setupCartIcon(menu)
    updateCartCount(menu, cartScrips.size)
  }
  private fun setupCartIcon(menu: Menu) {
    val cartItem = menu.findItem(R.id.nav_cart_item)
    cartItem.actionView?.let { cartView ->
      cartView.findViewById<ImageView>(R.id.cart_image_view)?.setOnClickListener {
        onOptionsItemSelected(cartItem)
      }
    }
  }
  private fun updateCartCount(menu: Menu, count: Int) {
    // Does nothing when the item has no action view or counter view.
    menu.findItem(R.id.nav_cart_item).actionView?.findViewById<TextView>(R.id.cart_counter_text_view)
      ?.text = count.toString()
  }
  private fun updateItemSelection(scripInfo: Scrip2, currentSelected: Boolean) {
    // The cart changes only when a listed row matches; remove drops a single occurrence of the
    // scrip.
    items.firstOrNull { it.model.scripInfo.scrip == scripInfo }?.let { item ->
      if (currentSelected) {
        cartScrips.add(scripInfo)
      } else {
        cartScrips.remove(scripInfo)
      }
      item.model.scripInfo = item.model.scripInfo.copy(isSelected = currentSelected) // update status of manual added scrip.
      item.refresh()
    }
  }
  private fun updateItems(recommendations: List<StockSipItem>) {
    items.clear()
    items.addAll(recommendations)
    section.update(recommendations)
    // Waits 100 ms after the section update so the visible-range computation runs after the new
    // rows had time to lay out.
    binding.recyclerView.postDelayed({
      scheduleStreamingRefresh()
    }, 100)
    sectionItems.setItems(recommendations)
  }
  fun scheduleStreamingRefresh() {
    // Removing the pending runnable before posting merges triggers: a scroll stop and a list
    // update in the same loop send one request batch.
    binding.recyclerView.removeCallbacks(refreshRunnable)
    binding.recyclerView.post(refreshRunnable)
  }

  private val refreshRunnable: Runnable = Runnable {
    sendStreamingRequests()
  }

  private fun sendStreamingRequests() {
    // Builds a request for every item; VisibleRequests.compute uses the layout manager to choose
    // among them.
    sendRequests(
      VisibleRequests.compute(mLayoutManager, items.map { it.model.toBroadcastRequest() })
    )
  }

  companion object {
    /**
     * Matched against the mapped error message in renderCartScrips to detect an empty cart.
     */
    val notFoundMessage = "Client scrips not found"
  }
}
