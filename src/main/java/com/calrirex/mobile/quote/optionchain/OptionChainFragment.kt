/*
 * Shows an option chain as a RecyclerView list, keeps its rows live from streaming quotes, and
 * runs a one-time coach mark dialog plus a simulated swipe. In onViewCreated the injected
 * presenter is asked to load, and it answers through render, which rebuilds items, scrolls to the
 * top and subscribes the scrip on the broadcaster. Items is the shared list: render fills it,
 * streaming batches update it, and the visible-range request builder slices it. When a response
 * for the subscribed key arrives, onStreamingResponse moves the selected row, centres it and, 1200
 * ms later, may replay a drag on that row.
 */
package com.calrirex.mobile.quote.optionchain

import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import analytics.AnalyticsEvents

import cs0.Broadcaster

import chainitems.OptionChainItem

import coachmarks.CoachMarkStep
import coachmarks.OptionChainCoachMarkCoordinator
import coachmarks.OptionChainCoachMarkFactory
import coachmarks.OptionChainPageCoachMark

import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.quote.R
import com.calrirex.mobile.quote.optionchain.coachmark.OptionChainCoachMarkDialogFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import databinding.FragmentOptionChainBinding

import display.getStatusBarHeight

import logging.ErrorLogger

import errorreport.ErrorReport

import coachmarks.CoachMarksToggle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.ofType
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import listfilters.ListFilter

import wx.BroadcastHelper

import logging.Logger

import ef0.CashEvent
import quotes.FinancialTypeIds

import pl.droidsonroids.gif.GifImageView

import presentation.OptionChainPresenter
import presentation.OptionChainUiModel
import presentation.OptionChainView

import dz.BroadcastRequest
import dz.QuoteKey

import screen.ScreenConfig

import scrip.Scrip2 as Scrip

import sections.ListSection

import streaming.CommodityResponse

import swipe.StreamingListener
import swipe.SwipeItemManager
import swipe.SwipeMode

import uistate.UiState

class OptionChainFragment : MOSLCommonFragment(), OptionChainCoachMarkCoordinator, OptionChainView, StreamingListener {
    lateinit var binding: FragmentOptionChainBinding
    override fun getLayoutId() = R.layout.fragment_option_chain

    /**
     * Each OptionChainItem built in render gets this subject, and stateStream exposes it as a
     * plain Observable.
     */
    private val stateSubject: PublishSubject<CashEvent.ItemEvent> = PublishSubject.create()
    /**
     * Gets one scrip for each successful render, via onResponseReceived.
     */
    private val responseSubject: PublishSubject<Scrip> = PublishSubject.create()

    override val stateStream: Observable<CashEvent.ItemEvent>
        get() = stateSubject
    override val responseStream: Observable<Scrip>
        get() = responseSubject.ofType<Scrip>()

    @field:Inject
    lateinit var presenter: OptionChainPresenter

    @field:Inject
    lateinit var preferences: SharedPreferences

    @field:Inject
    lateinit var broadcastHelper: BroadcastHelper

    @field:Inject
    lateinit var errorLogger: ErrorLogger

    @field:Inject
    lateinit var coachMarksToggle: CoachMarksToggle

    @field:Inject
    lateinit var broadcaster: Broadcaster

    lateinit var section: ListSection
    lateinit var swipeItemManager: SwipeItemManager
    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Price from the last success state; onStreamingResponse uses it as the target when the
     * streamed key matches no row's call or put leg.
     */
    private var referencePrice = 0f
    /**
     * Key the broadcaster returned for the scrip subscription; only streaming responses with this
     * key move the selection.
     */
    private var streamKey: QuoteKey? = null
    /**
     * The scrip's own broadcast request; once set, every visible-row request list is passed
     * through ListFilter.filter with it.
     */
    private var selectionFilter: BroadcastRequest? = null
    private val items = mutableListOf<OptionChainItem>()
    /**
     * Set at the start of each simulated swipe and checked before its reverse is scheduled.
     */
    private var animating: Boolean = false

    /**
     * Page 0 is the only coach mark page with a highlight step; any other index yields null.
     */
    private fun getPageForIndex(position: Int): CoachMarkStep? {
        return when (position) {
            0 -> getOptionChainSection()
            else -> null
        }
    }

    private fun getOptionChainSection(): CoachMarkStep? {
        val contentView = requireActivity().findViewById<View>(android.R.id.content)
        // Before the root has any child there is nothing to measure, so no step is produced.
        if (binding.root.getChildAt(0) == null) {
            return null
        }
        val rootTop = getTopOnScreen(binding.root)
        val contentTop = getTopOnScreen(binding.root)
        val statusBarHeight = getStatusBarHeight(requireContext())
        val gifView = GifImageView(requireContext())
        // Both tops come from binding.root, so rootTop equals contentTop. For example, with
        // contentTop 200, a 60 px status bar and content height 2000, the step gets 140, 140, 1740
        // and 60.
        val remainingHeight = contentView.height - contentTop - statusBarHeight
        return CoachMarkStep(
            rootTop - statusBarHeight,
            contentTop - statusBarHeight,
            remainingHeight,
            statusBarHeight,
            gifView
        )
    }

    /**
     * Index 1 of getLocationOnScreen is the y of the view's top edge in screen pixels.
     */
    private fun getTopOnScreen(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }

    override fun getPageTitle(): String {
        return "option_chain"
    }

    override fun getSwipeLayoutId(position: Int): Int = R.id.ly_swipe

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.create()
    }

    /**
     * getPageForIndex is passed as a function reference, so a step is measured when a page is
     * requested rather than when the coach mark is built.
     */
    override fun getOptionChainPageCoachMark(): OptionChainPageCoachMark = OptionChainPageCoachMark(
        this::getPageForIndex,
        OptionChainCoachMarkFactory().create()
    )

    override fun hasMoreItems(): Boolean = section.hasMoreItems

    override fun render(uiModel: UiState<OptionChainUiModel>) {
        // The loading flag is pushed on every state; the error and success checks that follow are
        // independent.
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError("quoteoptionchain", "Quote/OptionChain", error)
            section.showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            val (rows, scrip, price) = uiModel.data
            referencePrice = price
            // After 30 ms, and only while the toggle is on and the fragment is visible,
            // showCoachMarks runs on the main thread; its preference check limits the dialog to
            // one showing.
            Observable.timer(30, TimeUnit.MILLISECONDS)
                .filter { canShowCoachMarks() }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { showCoachMarks() }
                .subscribe()
            // Cleared and refilled rather than replaced. Every row shares swipeItemManager and
            // stateSubject.
            items.clear()
            rows.mapTo(items) { OptionChainItem(it, swipeItemManager, stateSubject) }
            section.update(items)
            // The 100 ms delay gives the new rows time to be laid out, so the first and last
            // visible positions describe them when the requests are sent.
            binding.rvContent.postDelayed({
                mLayoutManager.scrollToPosition(0)
                updateVisibleItems()
            }, 100)
            // Runs after items is rebuilt, so streaming responses for the new key find the new
            // rows.
            onResponseReceived(scrip)
        }
    }

    override fun onDestroyView() {
        // Detaching first stops render from touching the binding. Clearing the adapter and all
        // broadcast subscriptions happens before the superclass tears the view down.
        presenter.detach()
        binding.rvContent.adapter = null
        broadcastHelper.unsubscribeAll()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentOptionChainBinding.bind(view)
        // The binding must exist before setupRecyclerView, and that setup must finish before
        // loading, because render reads the lateinit section, swipeItemManager and mLayoutManager.
        setTitleText(presenter.screenHeader().title)
        setupRecyclerView()
        presenter.loadOptionChain()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupRecyclerView() {
        swipeItemManager = SwipeItemManager(this).apply { setMode(SwipeMode.Single) }
        section = ListSection(presenter::loadOptionChain)
        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(section)
        mLayoutManager = LinearLayoutManager(requireContext())
        binding.rvContent.apply {
            this.adapter = adapter
            this.layoutManager = mLayoutManager
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Once scrolling settles, requests are resent for the rows now on screen.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateVisibleItems()
                    }
                }
            })
        }
        // Each emitted batch is applied to all rows. Any exception is caught inside the subscriber
        // and logged as an ErrorReport, so the stream stays subscribed until disposables is
        // cleared.
        broadcastHelper.getDataWithTimeout(1000L, TimeUnit.MILLISECONDS).subscribe {
            try {
                applyStreamingUpdates(it)

            } catch (e: Exception) {
                errorLogger.log(
                    ErrorReport(
                        "quoteoptionchain",
                        "",
                        "This is an OptionChangeResponse streaming exception issue"
                    )
                )
            }
        }.addTo(disposables)
    }

    private fun applyStreamingUpdates(dataList: List<CommodityResponse>) {
        // Every stream item is offered to every row. For example, 40 rows and 5 responses make 200
        // update calls.
        if (dataList.isNotEmpty() && items.isNotEmpty()) {
            items.forEach { item ->
                dataList.forEach { streamItem ->
                    item.update(streamItem)
                }
            }
        }
    }

    private fun onResponseReceived(data: Scrip) {
        responseSubject.onNext(data)
        // The stored request later filters the visible-row requests, and the returned key gates
        // onStreamingResponse.
        selectionFilter = data.toBroadcastRequest()
        streamKey = broadcaster.subscribeRequest(selectionFilter!!)
    }

    private fun updateVisibleItems() {
        broadcastHelper.sendRequests(getVisibleItems())
    }

    private fun getVisibleItems(): List<BroadcastRequest> {
        val first = mLayoutManager.findFirstVisibleItemPosition()
        val last = mLayoutManager.findLastVisibleItemPosition()
        // Returns nothing when nothing is laid out, or when the last visible position falls beyond
        // the item list.
        return if (first == RecyclerView.NO_POSITION || items.size <= last) {
            listOf()
        } else {
            // For first 3 and last 7, five rows give ten requests: the five call legs first, then
            // the five put legs.
            val visible = items.slice(first..last)
            val requested = visible
                .map { it.optionData().call.request }
                .toMutableList()
            requested.addAll(visible.map { it.optionData().put.request })
            selectionFilter?.let { ListFilter.filter(requested, it) } ?: requested.toList()
        }
    }

    override fun onStreamingResponse(streamingResponse: CommodityResponse) {
        if (streamingResponse.key == streamKey && items.isNotEmpty()) {
            // Yields -1 when no row is selected; getOrNull(-1) then returns null, so only the new
            // row gets selected.
            val oldCount = items.indexOfFirst { it.isSelected() }
            // A miss from indexOfStream is -1, the same value as NO_POSITION, which triggers the
            // fallback to FinancialTypeIds.nearestIndex over the strike prices and referencePrice.
            val newCount = indexOfStream(items, streamingResponse.key)
                .takeIf { it != RecyclerView.NO_POSITION }
                ?: FinancialTypeIds.nearestIndex(items.map { it.optionData().strike.price }, referencePrice.toDouble())

            // For example, if row 4 is selected and the key matches row 6's call leg, row 4 is
            // cleared, row 6 is selected, and the scroll is posted for after the current frame.
            if (oldCount != newCount) {
                items.getOrNull(oldCount)?.setSelected(false)
                items.getOrNull(newCount)?.setSelected(true)
                binding.rvContent.post {
                    scrollToIndex(index = newCount)
                }
            }
        }
    }

    // Looks up the row by its call leg first, then by its put leg.
    private fun indexOfStream(list: List<OptionChainItem>, key: QuoteKey?): Int {
        val callIndex = list.indexOfFirst { it.optionData().call.key == key }
        if (callIndex == -1) {
            return list.indexOfFirst { it.optionData().put.key == key }
        }
        return callIndex
    }

    private fun scrollToIndex(index: Int) {
        // Skips -1 and out-of-range indices. With a measured height of 1600, the row's top lands
        // 800 px below the list's top.
        if (index != -1 && index < items.size) {
            mLayoutManager.scrollToPositionWithOffset(
                /* position = */
                index,
                /* offset = */
                binding.rvContent.measuredHeight / 2
            )
            // Fires 1200 ms after every successful centring, so a second selection change
            // schedules a second run.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    showCoachMarksIfNeeded()
                },
                1200 // value in milliseconds
            )


        }
    }

    private fun canShowCoachMarks(): Boolean {
        // Requires the toggle to be on and the fragment to be visible at the moment of the check.
        return coachMarksToggle.isEnabled() && isVisible
    }

    private fun showCoachMarks() {
        // The flag defaults to true, so the dialog shows once, and writing false stops any later
        // showing.
        if (preferences.getBoolean(prefOptionChainCoachMarks, true)) {
            OptionChainCoachMarkDialogFragment().show(childFragmentManager, "QuoteOptionChain")
            preferences.edit().putBoolean(prefOptionChainCoachMarks, false).apply()
        }
    }

    // Simulates a horizontal swipe on the row by dispatching touch events to it.
    private fun animateScrollTo(
        index: Int,
        amount: Int,
        direction: Int,
        delay: Long
    ) {
        // Throws if index is outside items. If the row has no binding, nothing is dispatched.
        animating = true
        val item = items[index]
        item.rowBinding()?.root?.apply {
            val x = width / 2f
            val from = intArrayOf(0, 0)
            val to = intArrayOf(0, 0)
            getLocationInWindow(from)
            getLocationInWindow(to)
            // Both arrays are filled from the same view, so their difference is zero and y is half
            // the row height.
            val y = (from[1] - to[1] + height) / 2f
            val now = SystemClock.uptimeMillis()
            // The press lands at the row's centre, and every later move reuses the same down time.
            dispatchTouchEvent(
                MotionEvent.obtain(
                    now,
                    now,
                    MotionEvent.ACTION_DOWN,
                    x, y, 0
                )
            )
            // With END and amount -1200, a 1000 px wide row (x 500) is dragged from 500 to -700
            // over the given duration. START moves the other way, from 500 to 1700.
            ValueAnimator
                .ofInt(0, amount)
                .apply {
                    setDuration(delay)
                    addUpdateListener {
                        val animatedValue = it.animatedValue as Int
                        var value = 0f
                        when (direction) {
                            ItemTouchHelper.START -> {
                                value = x - animatedValue
                            }
                            ItemTouchHelper.END -> {
                                value = animatedValue + x
                            }
                        }
                        Logger.debug("Updation:${value}")
                        dispatchTouchEvent(
                            MotionEvent.obtain(
                                now,
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_MOVE,
                                value, y, 0
                            )
                        )
                    }
                }
                .also { anim ->
                    anim.start()
                    // With the 1000 ms run used by showCoachMarksIfNeeded, the reverse starts 100
                    // ms after the drag ends and plays it back to the start point.
                    if (animating)
                        Handler().postDelayed({
                            anim.reverse()
                        }, 1_100)
                }
        }
    }

    /**
     * Maps "no selected row" (-1) to the first row.
     */
    private fun normalizeIndex(index: Int): Int = if (index == -1) 0 else index

    private fun showCoachMarksIfNeeded() {
        updateVisibleItems()

        // The swipe plays only after showCoachMarks has already set the flag to false, while the
        // visible-row requests are refreshed on every call.
        if (!preferences.getBoolean(prefOptionChainCoachMarks, true)) {
            items.indexOfFirst { it.isSelected() }.let {
                animateScrollTo(normalizeIndex(it), amount = -1200, direction = ItemTouchHelper.END, delay = 1_000)
            }
        }
    }

    companion object {
        /**
         * Preference key; its stored value is true until the coach mark dialog has been shown.
         */
        private const val prefOptionChainCoachMarks = "optionChainCoachMarks"
    }
}
