package com.calrirex.mobile.quote

import android.content.SharedPreferences
import android.graphics.Point
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import coachmarks.CoachMarksConfig
import coachmarks.CoachMarksToggle
import coachmarks.HomeSectionItem
import coachmarks.IndicesListener
import coachmarks.PageDescriptor
import com.google.android.material.tabs.TabLayout
import com.calrirex.app.coreui.views.CustomViewPager
import com.calrirex.mobile.coreui.coachmark.CoachMarksDialogFragment
import com.calrirex.mobile.coreui.streamingui.StreamingPagerBaseFragment
import com.calrirex.mobile.quote.cash.QuoteCashFragment
import com.calrirex.mobile.quote.future.QuoteFutureFragment
import com.calrirex.mobile.quote.option.QuoteOptionFragment
import display.getStatusBarHeight
import events.AnalyticsEvents
import ip0.o_2
import logging.ErrorLogger
import pager.PagerAdapter
import pager.PagerAdapterType
import quotebinding.QuotePagerBinding
import quotedata.QuoteData
import quotepager.CashEvent
import quotepager.QuoteCashListener
import quotepager.QuoteItemMapper
import quotepager.QuotePagerListener
import quotepager.QuotePresenter
import quotepager.translate
import scrip.Scrip2
import screenconfig.ScreenConfig
import textvalue.TextValue
import uimodel.UiState
import uimodel.UiState.ErrorState
import uimodel.UiState.SuccessState
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Pager of quote tabs built from QuoteData. Page fragments come from getItem, which depends on
 * quoteData being set.
 */
class QuotePagerFragment : StreamingPagerBaseFragment(), QuotePagerListener, IndicesListener {

    lateinit var binding: QuotePagerBinding

    lateinit var mAdapter: PagerAdapter
    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var presenter: QuotePresenter

    @Inject
    lateinit var errorLogger: ErrorLogger

    /**
     * Single stream for menu actions. addWatchlistEvents and priceAlertEvents each filter it by
     * event type.
     */
    private val uiEvent: hq0.b_2<CashEvent> = hq0.b_2.d()
    private var quoteData: QuoteData? = null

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

    override fun addWatchlistEvents(): o_2<CashEvent.AddWatchlist> {
        return uiEvent.ofType(CashEvent.AddWatchlist::class.java)
    }

    override fun hasErrorLayout(): Boolean {
        return binding.showMsgLayout.hasError()
    }

    /**
     * Null when the current page is not a QuoteCashListener.
     */
    override fun getSelectedScripInfo(): Scrip2? {
        val item = binding.pager.currentItem
        val fragment = mAdapter.fragmentAt(item) as? QuoteCashListener
        return fragment?.getSelectedScripInfo()
    }

    override fun getBuyClicks(): o_2<Unit> {
        return ij.a_2.a(binding.btnBuy)
    }

    override fun getSellClicks(): o_2<Unit> {
        return ij.a_2.a(binding.btnSell)
    }

    override fun priceAlertEvents(): o_2<CashEvent.PriceAlert> {
        return uiEvent.ofType(CashEvent.PriceAlert::class.java)
    }

    override fun createPagerAdapter(): CoachMarksConfig = CoachMarksConfig(
        { index -> getPageRect(index) },
        listOf(PageDescriptor(0, "SWITCH BETWEEN CASH, FUTURES AND OPTIONS", 0))
    )

    override fun getLayoutResId(): Int {
        return R.layout.fragment_quotes_pager
    }

    override fun getMenuResId(): Int {
        return R.menu.quote_menu
    }

    override fun getPagerAndTabs(): Pair<CustomViewPager, TabLayout> {
        return binding.pager to binding.tabSegment
    }

    override fun getPagerAdapterType(): PagerAdapterType {
        return mAdapter
    }

    /**
     * Throws when quoteData is null or the mapper returns no fragment. Adapter page requests must
     * come after convertToAdapterItem stores data.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = quoteData?.let { QuoteItemMapper.fragmentAt(data = it, position = position) }
            ?: throw IllegalStateException("Invalid position $position")
        return fragment
    }

    override fun getToolbarTitle(): String = quoteData?.name.orEmpty()

    override fun getScreenConfig(): ScreenConfig = ScreenConfig.create()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before super.onViewCreated so overrides that read binding, like getPagerAndTabs,
        // work from that point on.
        binding = QuotePagerBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        title(TextValue.of(R.string.quote_page_title_quote))
        setHasOptionsMenu(true)
        // Created before presenter.load so a renderQuote result finds mAdapter initialized.
        mAdapter = PagerAdapter(childFragmentManager, requireContext(), this)
        with(binding.pager) {
            adapter = mAdapter
            pagingEnabled = true
            addOnPageChangeListener(pageChangeListener)
            // Link the tab strip to the pager.
            binding.tabSegment.setupWithViewPager(this)
        }
        presenter.load()
        retrySubject.onNext(AnalyticsEvents.ScreenLoaded)
        binding.showMsgLayout.setRetrySubject(retrySubject)
    }

    /**
     * Only page 0 has a highlight area; other indexes return null. Values are offsets from below
     * the status bar. With status bar 60, header top 200, footer top 1700 and container height
     * 2200, padding is 140, tabs 1640 and content 440.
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
            val content = pagerHost.container.height - summary[1] - statusBarHeight
            val tabs = summary[1] - statusBarHeight
            return HomeSectionItem(padding, tabs, content, statusBarHeight)
        } else {
            return null
        }
    }

    /**
     * On error quoteData is cleared, so getItem throws and coach marks are no longer eligible.
     */
    override fun renderQuote(uiModel: UiState<QuoteData>) {
        showProgress(binding.progressBar, uiModel.loading)
        if (uiModel is ErrorState) {
            errorLogger.log(SCREEN_NAME, "Quote", uiModel.error)
            quoteData = null
            binding.showMsgLayout.showError(uiModel.error)
        }
        if (uiModel is SuccessState) {
            val data = uiModel.value

            // Coach marks apply only to tradable, active scrips. The readiness check runs once
            // after the delay; if the toggle is off or the fragment is hidden, nothing is shown
            // and nothing retries.
            if (data.isTradable && data.isActive) {
                o_2.timer(30L, TimeUnit.MILLISECONDS)
                    .filter { isCoachMarkReady() }
                    .observeOn(hp0.b_2.c())
                    .doOnNext { showCoachMarksOnce() }
                    .subscribe()
            }
            binding.showMsgLayout.clear()
            binding.cdQuotePager.visibility = View.VISIBLE
            convertToAdapterItem(data)
        }
    }

    private fun convertToAdapterItem(data: QuoteData) {
        // Stored before notifyDataSetChanged because the adapter calls getItem, which reads
        // quoteData.
        quoteData = data
        val items = QuoteItemMapper.items(data)
        mAdapter.titles = items.map { item -> getString(item.translate()) }
        mAdapter.notifyDataSetChanged()
        val selected = QuoteItemMapper.selectedItem(data)
        val position = QuoteItemMapper.items(data).indexOf(selected)
        binding.pager.currentItem = position

        // Any Bond item hides the whole tab strip, leaving only the pager.
        val bondItem = items.find { it.code == "Bond" }
        bondItem?.let {
            binding.tabSegment.visibility = View.GONE
        }
    }

    /**
     * Shown once per install: the key defaults to true and is written false right after the first
     * show. apply() writes asynchronously.
     */
    private fun showCoachMarksOnce() {
        if (preferences.getBoolean("quoteCoachMarks", true)) {
            CoachMarksDialogFragment().show(childFragmentManager, "GetQuote")
            preferences.edit().putBoolean("quoteCoachMarks", false).apply()
        }
    }

    private fun isCoachMarkReady(): Boolean {
        return coachMarksToggle.isEnabled && isVisible
    }

    @Inject
    lateinit var coachMarksToggle: CoachMarksToggle

    override fun onDestroyView() {
        presenter.clear()
        // Detaching the adapter keeps the pager from holding it after the view is gone.
        binding.pager.adapter = null
        super.onDestroyView()
    }

    /**
     * Page coach marks run only when eligible. Each branch checks the fragment type, so a page of
     * another type does nothing.
     */
    override fun onPageSelected(index: Int) {
        super.onPageSelected(index)

        if (!isCoachMarkEligible()) return

        when (index) {
            0 -> {
                // Cash tab
                val cashFrag = mAdapter.fragmentAt(binding.pager.currentItem)
                if (cashFrag is QuoteCashFragment) {
                    cashFrag.scheduleCoachMarks()
                }
            }
            1 -> {
                // Future tab
                val futureFrag = mAdapter.fragmentAt(binding.pager.currentItem)
                if (futureFrag is QuoteFutureFragment) {
                    futureFrag.startCoachMarkTimer()
                }
            }
            2 -> {
                // Option tab
                val optionFrag = mAdapter.fragmentAt(binding.pager.currentItem)
                if (optionFrag is QuoteOptionFragment) {
                    optionFrag.scheduleCoachMarks()
                }
            }
        }
    }

    /**
     * False when quoteData is null, whatever the toggle says.
     */
    private fun isCoachMarkEligible(): Boolean {
        val data = quoteData
        return (data?.isTradable == true)
                && (data?.isActive == true)
                && coachMarksToggle.isEnabled
    }

    override fun onPageChanged(current: Int, previous: Int) {
        onPageSelected(binding.pager.currentItem)
    }

    companion object {
        private const val SCREEN_NAME = "quote"
    }
}
