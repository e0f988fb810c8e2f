/*
 * Shows a watchlist's scrips in a list that can be reordered by dragging, and streams live quotes
 * for the rows on screen. onViewCreated builds the RecyclerView, the drag helper and the stream
 * subscription before presenter.start(), because the presenter's callbacks (input, progress,
 * delete states) write into them. Back presses, rows, the drag helper and the retry action all
 * push events into eventSubject, and the presenter subscribes to each event type separately. The
 * items list is shared by reference with DragHelper, so it is cleared and refilled, never
 * replaced. Streamed quote batches are matched to rows by quoteKey and are applied only while the
 * screen is visible.
 */
package com.calrirex.mobile.watchlist.scriprearrange

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import analytics.AnalyticsEvents
import dz.BroadcastRequest
import com.calrirex.mobile.watchlist.R
import com.calrirex.mobile.watchlist.streaming.StreamingCommonFragment
import databinding.FragmentDragBinding
import decoration.ItemSpacingDecoration
import drag.BackPressHandler
import drag.DragCallback
import drag.DragHelper
import events.ScripRearrangeEvent
import com.calrirex.trading.core.trade.Exchange
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import logging.ErrorLogger
import model.DisplayItem
import model.MoveResult
import streaming.CommodityResponse
import rearrange.ScripItem
import rearrange.ScripRearrangePresenter
import rearrange.ScripRearrangeView
import com.calrirex.trading.core.ScripInfo as Scrip
import screen.ScreenConfig
import sections.ListSection
import uistate.UiState
import visibility.VisibleRequests
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ScripRearrangeFragment : StreamingCommonFragment(), ScripRearrangeView,
    BackPressHandler {
    companion object {

    }

    /**
     * The same list instance is handed to DragHelper, so updateItems clears and refills it instead
     * of assigning a new list.
     */
    private var items: MutableList<ScripItem> = mutableListOf()
    lateinit var binding: FragmentDragBinding
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var section: ListSection
    private lateinit var mLayoutManager: LinearLayoutManager
    lateinit var dragHelper: DragHelper
    /**
     * Snapshot rebuilt by buildDisplayItems, pairing each scrip with its position at the moment of
     * the call.
     */
    private var dragItems: List<DisplayItem> = emptyList()
    private lateinit var touchHelper: ItemTouchHelper
    private val eventSubject = PublishSubject.create<ScripRearrangeEvent>()

    /**
     * Set through onPendingSaveChanged; while true, back emits Save instead of leaving the screen.
     */
    private var pendingSave = false
    /**
     * Set after a successful delete, so a later back press emits Delete rather than closing
     * directly.
     */
    private var hasDeletedScrip = false

    /**
     * Stream batches that arrive while this is false are dropped by isStreamActive.
     */
    private var isVisible = true
    @Inject lateinit var presenter: ScripRearrangePresenter
    @Inject lateinit var errorLogger: ErrorLogger
    override fun getDefaultState(): ScreenConfig =
        ScreenConfig.DEFAULT.copy(showBottomNavigation = false)

    /**
     * Pending save is checked before deletion, so with both flags set only Save is emitted;
     * returning true consumes the back press and keeps the screen open.
     */
    override fun handleBackPress(): Boolean {
        return when {
            pendingSave -> {
                eventSubject.onNext(ScripRearrangeEvent.Save); true
            }

            hasDeletedScrip -> {
                eventSubject.onNext(ScripRearrangeEvent.Delete); true
            }

            else -> super.handleBackPress()
        }
    }

    override fun backEvents(): Observable<ScripRearrangeEvent.Back> =
        eventSubject.ofType(ScripRearrangeEvent.Back::class.java)

    override fun deleteEvents(): Observable<ScripRearrangeEvent.Delete> =
        eventSubject.ofType(ScripRearrangeEvent.Delete::class.java)

    override fun refreshEvents(): Observable<ScripRearrangeEvent.Refresh> =
        eventSubject.ofType(ScripRearrangeEvent.Refresh::class.java)

    override fun reorderEvents(): Observable<ScripRearrangeEvent.Reorder> =
        eventSubject.ofType(ScripRearrangeEvent.Reorder::class.java)

    override fun saveEvents(): Observable<ScripRearrangeEvent.Save> =
        eventSubject.ofType(ScripRearrangeEvent.Save::class.java)

    override fun scrollEvents(): Observable<ScripRearrangeEvent.Scroll> =
        eventSubject.ofType(ScripRearrangeEvent.Scroll::class.java)

    override fun onPendingSaveChanged(value: Boolean) {
        pendingSave = value
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_drag
    override fun getPageTitle(): String =
        "scrip_rearrange"

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) =
        touchHelper.startDrag(viewHolder)

    private fun scheduleVisibleReport() {
        // Removing before posting collapses several requests in the same frame into one visibility
        // report.
        binding.recyclerView.removeCallbacks(reportVisibleRunnable)
        binding.recyclerView.post(reportVisibleRunnable)
    }

    private val reportVisibleRunnable = Runnable { reportVisibleItems() }

    private fun submitItems(items: List<ScripItem>) {
        section.setItems(items)
        // The 100 ms delay gives the list time to lay out the new rows before it scrolls to the
        // top and computes which rows are visible.
        binding.recyclerView.postDelayed({ scrollToTopAndRefresh() }, 100L)
    }

    private fun scrollToTopAndRefresh() {
        mLayoutManager.scrollToPosition(0)
        scheduleVisibleReport()
    }

    // Requests streaming only for the rows currently laid out on screen.
    private fun reportVisibleItems() =
        sendRequests(VisibleRequests.compute(mLayoutManager, items.map { it.request }))

    override fun onVisibilityChanged(visible: Boolean) {
        isVisible = visible
        if (visible) refreshStreamState()

    }

    /**
     * Clearing and re-adding the rows forces them to rebind with current data, then the list
     * returns to the position DragHelper last recorded.
     */
    private fun refreshStreamState() {
        section.clear()
        section.setItems(items)
        mLayoutManager.scrollToPosition(dragHelper.scrollPosition)
    }

    override fun onDestroyView() {
        // The presenter is disposed and the adapter is detached before the base class tears down
        // the view.
        presenter.dispose()
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.wl_page_title_edit_watchlist)
        binding = FragmentDragBinding.bind(view)

        setupRecyclerView()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onInputLoaded(data: ScripReArrangeInput) {
        binding.titleText.text = data.selectedTab
        // Each entry's BroadcastRequest key becomes the row's quoteKey, which applyUpdates uses to
        // route stream updates to that row.
        val updatedItems = data.tabResponse.map { tab ->
            val request = toDisplayItem(tab)
            ScripItem(
                scrip = tab,
                watchlistId = data.watchlits,
                itemInteractor = this,
                request = request,
                quoteKey = request.key,
                eventSubject = eventSubject
            )
        }

        updateItems(updatedItems)
    }

    override fun buildDisplayItems(): List<DisplayItem> {
        // Index is the row's current position in items, so the order reflects any drags applied to
        // the shared list.
        dragItems = items.mapIndexed { index, item ->
            DisplayItem(item.scrip, index)
        }

        return dragItems
    }

    private fun toDisplayItem(arrange: ScripInfoReArrange): BroadcastRequest =
        BroadcastRequest(
            Scrip(Exchange.getInstance(arrange.exchangeCode), arrange.scripCode)
        )

    override fun onProgressState(uiModel: UiState<String>) {
        showProgress(binding.progressBar, uiModel.loading)
        if (uiModel is UiState.ErrorState) showError(uiModel.error)
    }

    override fun onDeleteScripState(uiModel: UiState<Pair<MoveResult, String>>) {
        section.setLoading(uiModel.loading)

        when (uiModel) {
            is UiState.ErrorState -> {
                // On failure the list is left unchanged; the error is logged and shown in the
                // section.
                errorLogger.logError("dragwatchlist", "Watchlist/DeleteScrip", uiModel.error)
                section.showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                val result = uiModel.data

                // Every row whose scrip equals the deleted one is removed; when a save is pending
                // the section is cleared first so that all rows rebind in the new order.
                items.removeAll { it.scrip == result.first.scrip }
                if (pendingSave) section.clear()
                section.setItems(items)
                hasDeletedScrip = true
                showMessage(result.second)
            }

            else -> Unit
        }
    }

    private fun setupRecyclerView() {
        // The section's retry action emits Refresh for the presenter.
        section = ListSection { eventSubject.onNext(ScripRearrangeEvent.Refresh) }
        groupAdapter = GroupAdapter()
        mLayoutManager = LinearLayoutManager(context)
        binding.recyclerView.apply {
            groupAdapter.add(section)
            adapter = groupAdapter
            layoutManager = this@ScripRearrangeFragment.mLayoutManager
            (itemAnimator as? SimpleItemAnimator)?.apply {
                this.setSupportsChangeAnimations(false)
            }

            val spacing = resources.getDimension(R.dimen.margin_medium).toInt()
            addItemDecoration(ItemSpacingDecoration(spacing))

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Visible rows are reported only once scrolling stops, not on every scroll
                    // frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scheduleVisibleReport()
                    }
                }
            })
        }
        setupDragHelper()

        // Broadcasts arrive debounced by 500 ms; the subscription is kept in disposables for
        // cleanup.
        fetchBroadcasts(
            debounce = 500,
            unit = TimeUnit.MILLISECONDS
        )
            .filter { isStreamActive(it) }
            .subscribe { applyBufferedStream(it) }
            .also { disposables.add(it) }
    }

    /**
     * The batch contents are ignored; only screen visibility decides whether it is applied.
     */
    private fun isStreamActive(batch: List<CommodityResponse>): Boolean = isVisible

    private fun applyBufferedStream(list: List<CommodityResponse>) {
        // Failures while applying a stream batch are ignored.
        try {
            applyUpdates(list)

        } catch (
            e: Exception,
        ) {

        }
    }

    private fun setupDragHelper() {
        val context = requireContext()
        // DragHelper receives the live items list, so the order it changes during drags is the
        // order buildDisplayItems and delete handling later read.
        dragHelper = DragHelper(items, groupAdapter, context, eventSubject)
        val callback: ItemTouchHelper.Callback = DragCallback(dragHelper)
        touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.recyclerView)
    }

    private fun updateItems(newItems: List<ScripItem>) {
        items.clear()
        items.addAll(newItems)
        submitItems(newItems)
    }

    private fun applyUpdates(list: List<CommodityResponse>) {
        if(list.isEmpty()) return
        // Each update goes to the first row with a matching quoteKey; an update that matches no
        // row is dropped.
        list.forEach { update ->
            items.find { it.quoteKey == update.key }?.update(update)
        }
    }
}
