/*
 * Shows the quote screen for one instrument as a tabbed pager, with one page per item that
 * QuoteItemMapper derives from the loaded QuoteData. onViewCreated binds the layout, attaches a
 * PagerAdapter that calls back into getItem, and asks the presenter to load. The presenter answers
 * through renderQuote, which stores quoteData, sets the tab titles and the selected page, and may
 * show first-run coach marks. Menu selections and buy/sell clicks are exposed as Observables for
 * the presenter to subscribe to. quoteData is the shared state: getItem, getToolbarTitle and
 * isCoachMarkEligible all read it, and it is null before the first success and after any error.
 */
package com.calrirex.mobile.quote

import android.content.SharedPreferences
import android.graphics.Point
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.calrirex.mobile.coreui.coachmark.CoachMarkPage
import coachmarks.CoachMarksToggle
import coachmarks.HomeSectionItem
import coachmarks.IndicesListener
import coachmarks.PageDescriptor
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.coreui.coachmark.CoachMarksDialogFragment
import com.calrirex.mobile.coreui.streamingui.StreamingPagerBaseFragment
import com.calrirex.mobile.quote.cash.QuoteCashFragment
import com.calrirex.mobile.quote.future.QuoteFutureFragment
import com.calrirex.mobile.quote.option.QuoteOptionFragment
import display.getStatusBarHeight
import analytics.AnalyticsEvents
import io.reactivex.Observable
import logging.ErrorLogger
import pager.PagerAdapter
import pager.PagerAdapterType
import quotebinding.QuotePagerBinding
import quotedata.QuoteData
import ef0.CashEvent
import ef0.QuoteCashListener
import quotepager.QuoteItemMapper
import quotepager.QuotePagerListener
import quotepager.QuotePresenter
import quotepager.translate
import scrip.Scrip2
import screen.ScreenConfig
import com.jakewharton.rxbinding3.view.clicks
import uistate.UiState
import uistate.UiState.ErrorState
import uistate.UiState.SuccessState
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class QuotePagerFragment : StreamingPagerBaseFragment(), QuotePagerListener, IndicesListener {

    lateinit var binding: QuotePagerBinding

    /**
     * Created in onViewCreated; getItem, getSelectedScripInfo and onPageSelected all go through
     * it, so it must not be touched before then.
     */
    lateinit var mAdapter: PagerAdapter
    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var presenter: QuotePresenter

    @Inject
    lateinit var errorLogger: ErrorLogger

    /**
     * A single subject carries both menu actions; addWatchlistEvents and priceAlertEvents split it
     * by event type.
     */
    private val uiEvent: io.reactivex.subjects.PublishSubject<CashEvent> = io.reactivex.subjects.PublishSubject.create()
    private var quoteData: QuoteData? = null

    /**
     * The watchlist and price-alert items are turned into events and consumed by returning true;
     * every other item falls through to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.nav_add_watchlist -> {
                uiEvent.onNext(CashEvent.AddWatchlist)
                true
            }
            R.id.nav_price_alert -> {
                uiEvent.onNext(CashEvent.PriceAlert)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun addWatchlistEvents(): Observable<CashEvent.AddWatchlist> {
        return uiEvent.ofType(CashEvent.AddWatchlist::class.java)
    }

    override fun hasErrorLayout(): Boolean {
        return binding.showMsgLayout.hasError()
    }

    /**
     * Asks whichever page is currently showing, and returns null when that page is not a
     * QuoteCashListener.
     */
    override fun getSelectedScripInfo(): Scrip2? {
        val item = binding.pager.currentItem
        val fragment = mAdapter.getFragment(item) as? QuoteCashListener
        return fragment?.getSelectedScrip()
    }

    override fun getBuyClicks(): Observable<Unit> {
        return binding.btnBuy.clicks()
    }

    override fun getSellClicks(): Observable<Unit> {
        return binding.btnSell.clicks()
    }

    override fun priceAlertEvents(): Observable<CashEvent.PriceAlert> {
        return uiEvent.ofType(CashEvent.PriceAlert::class.java)
    }

    /**
     * A single descriptor at index 0, whose highlight rectangle is computed lazily by getPageRect
     * when the coach mark is shown; the getter builds a new CoachMarkPage on each read.
     */
    override val pages: CoachMarkPage get() = CoachMarkPage(
        { index -> getPageRect(index) },
        listOf(PageDescriptor(0, "SWITCH BETWEEN CASH, FUTURES AND OPTIONS", 0))
    )

    override fun getLayoutId(): Int {
        return R.layout.fragment_quotes_pager
    }

    override fun getMenuResId(): Int {
        return R.menu.quote_menu
    }

    override fun getCustomView(): Pair<CustomViewPager, TabLayout> {
        return binding.pager to binding.tabSegment
    }

    override fun getPagerAdapterType(): PagerAdapterType {
        return mAdapter
    }

    /**
     * The adapter calls this for each page; it throws IllegalStateException while quoteData is
     * null, before the first successful load or after an error.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = quoteData?.let { QuoteItemMapper.fragmentAt(data = it, position = position) }
            ?: throw IllegalStateException("Invalid position $position")
        return fragment
    }

    fun getToolbarTitle(): String = quoteData?.name.orEmpty()

    override fun getDefaultState(): ScreenConfig = ScreenConfig.create()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is assigned before super.onViewCreated, so any of the overridden getters
        // that read it work even if the base class calls them there.
        binding = QuotePagerBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.quote_page_title_quote)
        setHasOptionsMenu(true)
        mAdapter = PagerAdapter(childFragmentManager, requireContext(), this)
        with(binding.pager) {
            adapter = mAdapter
            setPagingEnabled(true)
            addOnPageChangeListener(pageChangeListener)
            // Link the tab strip to the pager.
            binding.tabSegment.setupWithViewPager(this)
        }
        // The adapter is attached before loading, so renderQuote can put titles on it when data
        // arrives.
        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
        // Retry taps from the error layout are fed into the analyticsEvents subject.
        binding.showMsgLayout.setRetrySubject(analyticsEvents)
    }

    /**
     * The header and footer positions are taken in screen coordinates and shifted up by the status
     * bar height. For example, a status bar of 60, a header top at 200, a footer top at 1500 and a
     * root height of 2000 give padding 140, tabs 1440 and content 440. Any index other than 0
     * returns null.
     */
    fun getPageRect(index: Int): HomeSectionItem? {
        val statusBarHeight = getStatusBarHeight(requireContext())
        if (index == 0) {
            val parent = IntArray(2)
            binding.header.getLocationOnScreen(parent)

            val summary = IntArray(2)
            binding.footer.getLocationOnScreen(summary)
            val metrics = Point()
            requireActivity().windowManager.defaultDisplay.getRealSize(metrics)

            val padding = parent[1] - statusBarHeight
            val content = coachMarksHelper.rootView().height - summary[1] - statusBarHeight
            val tabs = summary[1] - statusBarHeight
            return HomeSectionItem(padding, tabs, content, statusBarHeight)
        } else {
            return null
        }
    }

    override fun renderQuote(uiModel: UiState<QuoteData>) {
        showProgress(binding.progressBar, uiModel.loading)
        if (uiModel is ErrorState) {
            // On error the quote is dropped, so getItem and isCoachMarkEligible see null until the
            // next success.
            errorLogger.log(SCREEN_NAME, "Quote", uiModel.error)
            quoteData = null
            binding.showMsgLayout.showError(uiModel.error)
        }
        if (uiModel is SuccessState) {
            val data = uiModel.data

            // Coach marks are considered only for a tradable, active quote. The 30 ms timer emits
            // off the main thread, the toggle and visibility check runs there, and only the dialog
            // display moves onto the main thread.
            if (data.isTradable && data.isActive) {
                Observable.timer(30L, TimeUnit.MILLISECONDS)
                    .filter { isCoachMarkReady() }
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnNext { showCoachMarksOnce() }
                    .subscribe()
            }
            // The error is cleared and the pager card shown before the adapter is refilled with
            // the new data.
            binding.showMsgLayout.clear()
            binding.cdQuotePager.visibility = View.VISIBLE
            convertToAdapterItem(data)
        }
    }

    private fun convertToAdapterItem(data: QuoteData) {
        // quoteData is set before notifyDataSetChanged, because the refresh can call getItem,
        // which reads it. The selected position is the index of the mapper's selected item, so
        // items [Cash, Future, Option] with Future selected give position 1, and an item not in
        // the list gives -1.
        quoteData = data
        val items = QuoteItemMapper.items(data)
        mAdapter.setTitles(items.map { item -> getString(item.translate()) })
        mAdapter.notifyDataSetChanged()
        val selected = QuoteItemMapper.selectedItem(data)
        val position = QuoteItemMapper.items(data).indexOf(selected)
        binding.pager.currentItem = position

        // If any item has the code "Bond", the whole tab strip is hidden.
        val bondItem = items.find { it.code == "Bond" }
        bondItem?.let {
            binding.tabSegment.visibility = View.GONE
        }
    }

    private fun showCoachMarksOnce() {
        // The "quoteCoachMarks" flag defaults to true, so the first call shows the dialog and
        // stores false; apply writes asynchronously, and later calls show nothing.
        if (preferences.getBoolean("quoteCoachMarks", true)) {
            CoachMarksDialogFragment().show(childFragmentManager, "GetQuote")
            preferences.edit().putBoolean("quoteCoachMarks", false).apply()
        }
    }

    private fun isCoachMarkReady(): Boolean {
        // Requires the feature toggle and that the fragment is still visible when the delayed
        // timer fires.
        return coachMarksToggle.isEnabled() && isVisible
    }

    @Inject
    lateinit var coachMarksToggle: CoachMarksToggle

    override fun onDestroyView() {
        // The presenter is cleared and the adapter detached from the pager before the base
        // teardown runs.
        presenter.clear()
        binding.pager.adapter = null
        super.onDestroyView()
    }

    /**
     * After the base handling, the coach marks are handed to the child page for tabs 0 to 2. The
     * fragment is looked up by pager.currentItem, not by index, and a type check skips any page of
     * another class.
     */
    override fun onPageSelected(index: Int) {
        super.onPageSelected(index)

        if (!isCoachMarkEligible()) return

        when (index) {
            0 -> {
                // Cash tab
                val cashFrag = mAdapter.getFragment(binding.pager.currentItem)
                if (cashFrag is QuoteCashFragment) {
                    cashFrag.showCoachMarksDelayed()
                }
            }
            1 -> {
                // Future tab
                val futureFrag = mAdapter.getFragment(binding.pager.currentItem)
                if (futureFrag is QuoteFutureFragment) {
                    futureFrag.scheduleCoachMarks()
                }
            }
            2 -> {
                // Option tab
                val optionFrag = mAdapter.getFragment(binding.pager.currentItem)
                if (optionFrag is QuoteOptionFragment) {
                    optionFrag.scheduleCoachMarks()
                }
            }
        }
    }

    /**
     * With no quote loaded, the null checks make this false, so page changes before a successful
     * load trigger no coach marks.
     */
    private fun isCoachMarkEligible(): Boolean {
        val data = quoteData
        return (data?.isTradable == true)
                && (data?.isActive == true)
                && coachMarksToggle.isEnabled()
    }

    /**
     * Both arguments are ignored; it simply re-runs the page-selection coach-mark logic for the
     * page currently showing.
     */
    override fun scrollTo(current: Int, previous: Int) {
        onPageSelected(binding.pager.currentItem)
    }

    companion object {
        private const val SCREEN_NAME = "quote"
    }
}
