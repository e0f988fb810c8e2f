/*
 * Shows a paged more-info screen for one instrument, with a header that displays its name, price
 * and last trade time. setupPager builds a PagerAdapter whose tab titles follow the isBond
 * argument, and getItem supplies the child fragment for each tab position. Menu taps go into a
 * PublishSubject and reach the presenter as watchlist and price-alert streams, while price ticks
 * come back through onTickUpdate to refresh the header. binding is assigned before
 * super.onViewCreated, and mAdapter exists only after setupPager has run.
 */
package com.calrirex.mobile.quote.moreinfo

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.coreui.core.InvestorPagerBaseFragment
import com.calrirex.mobile.quote.R
import com.calrirex.mobile.quote.moreinfo.companyinfo.CompanyInfoFragment
import com.calrirex.mobile.quote.moreinfo.corpaction.pager.CorpActionPagerFragment
import com.calrirex.mobile.quote.moreinfo.finacial.pager.KeyFinancialPagerFragment
import com.calrirex.mobile.quote.moreinfo.keyratio.pager.KeyRatioPagerFragment
import com.calrirex.mobile.quote.moreinfo.mfholding.MFHoldingFragment
import com.calrirex.mobile.quote.moreinfo.movingaverage.MovingAverageFragment
import com.calrirex.mobile.quote.moreinfo.news.pager.QuoteNewsPagerFragment
import com.calrirex.mobile.quote.moreinfo.peercomparison.PeerComparisonFragment
import com.calrirex.mobile.quote.moreinfo.research.QuotesResearchFragment
import com.calrirex.mobile.quote.moreinfo.swotanalysis.SwotAnalysisFragment
import com.calrirex.mobile.quote.moreinfo.topfiveperformance.TopFivePerformanceFragment
import com.calrirex.mobile.quote.moreinfo.volumes.VolumesFragment
import ef0.CashEvent
import quotedetail.FinancialTypeIds
import io.reactivex.subjects.PublishSubject
import scrip.SymbolScripInfo
import databinding.MoreInfoHeaderBinding
import databinding.MoreInfoPagerBinding
import javax.inject.Inject
import dates.DateFormatter
import streaming.Quote
import moreinfocontract.MoreInfoPresenter
import moreinfocontract.MoreInfoView
import analytics.AnalyticsEvents
import dates.DateFormats
import pager.PagerAdapter
import pager.PagerAdapterType
import screen.ScreenConfig

class MoreInfoPagerFragment : InvestorPagerBaseFragment(), MoreInfoView {

    override fun getDefaultState(): ScreenConfig
        = ScreenConfig(isFullScreen = false, showBottomNavigation = true, showMenu = true)

    override fun getMenuResId(): Int {
        return R.menu.quote_detail_menu
    }

    /**
     * Bundle.getBoolean returns false when the key is absent, so a missing argument means equity
     * tabs.
     */
    override fun readArguments(bundle: Bundle) {
        isBond = bundle.getBoolean("isBond")
    }

    /**
     * The value has to be set by readArguments before setupPager reads it to pick the tab titles.
     */
    private var isBond: Boolean = false

    @Inject
    lateinit var symbolScripInfo: SymbolScripInfo

    @Inject
    lateinit var presenter: MoreInfoPresenter

    /**
     * Inflated lazily with the activity's inflater on first access, which is either headerView or
     * the symbol text set in onViewCreated.
     */
    private val headerBinding by lazy {
        MoreInfoHeaderBinding.inflate(requireActivity().layoutInflater)
    }

    override val headerView: View
        get() = headerBinding.root

    lateinit var binding: MoreInfoPagerBinding

    override fun getLayoutId(): Int = R.layout.fragment_more_info_pager
    lateinit var mAdapter: PagerAdapter

    /**
     * Carries menu actions, which are split into the typed streams below for the presenter.
     */
    private val uiEvent = PublishSubject.create<CashEvent>()

    override fun watchlistEvents() = uiEvent.ofType(CashEvent.AddWatchlist::class.java)

    override fun priceAlertEvents() = uiEvent.ofType(CashEvent.PriceAlert::class.java)

    /**
     * mAdapter is lateinit, so a call before setupPager throws
     * UninitializedPropertyAccessException.
     */
    override fun getPagerAdapterType(): PagerAdapterType? {
        return mAdapter
    }

    override fun getCustomView(): Pair<CustomViewPager, TabLayout> {
        return binding.pager to binding.tabSegment
    }

    private fun setupPager() {
        // The child fragment manager is passed, so page fragments are nested under this fragment
        // and share its lifecycle.
        mAdapter = PagerAdapter(childFragmentManager, requireContext(), this)
        // Bonds get their own set of tabs
        mAdapter.setTitles(
            if (isBond) FinancialTypeIds.bondTitles(requireContext())
            else FinancialTypeIds.equityTitles(requireContext())
        )

        binding.pager.run {
            adapter = mAdapter
            currentItem = 0
            // Paging is disabled on the custom pager, and the page change listener is attached
            // after the adapter is set.
            setPagingEnabled(false)
            addOnPageChangeListener(pageChangeListener)
        }
        // Runs after the pager has its adapter, so the tabs are built from the adapter's titles.
        binding.tabSegment.setupWithViewPager(binding.pager)
    }

    override fun onTickUpdate(tick: Quote) {
        bindTick(headerBinding, tick)
    }

    private fun bindTick(binding: MoreInfoHeaderBinding, tick: Quote) {
        // The name comes from the injected scrip info, not from the tick, so it is reapplied
        // unchanged on every update.
        binding.titleText.setText(symbolScripInfo.name)
        binding.priceView.setValues(tick.lastPrice, tick.change, tick.changePercent)
        binding.priceView.setAdjacentImage(true)
        binding.dateText.text =
            DateFormatter.format(DateFormats.DF_JSON_DATE2, tick.lastTradeTime, "-")
    }

    override fun onDestroyView() {
        // The presenter is detached before the pager adapter is cleared, so no tick arrives while
        // the pages are being released.
        presenter.detach()
        binding.pager.adapter = null
        super.onDestroyView()
    }

    /**
     * Maps positions 0 to 11 to page fragments, and the mapping is the same whether or not isBond
     * is set. For example, position 7 receives the symbol and token, and position 10 receives the
     * token and exchange without the symbol. Any other position throws IllegalStateException
     * through error().
     */
    override fun getItem(position: Int): Fragment {
        val symbol = symbolScripInfo.symbol
        val ex = symbolScripInfo.scripInfo.exchange
        val token = symbolScripInfo.scripInfo.token

        return when (position) {
            0 -> SwotAnalysisFragment.newInstance(symbol, token, ex)
            1 -> KeyFinancialPagerFragment.newInstance(symbol)
            2 -> KeyRatioPagerFragment.newInstance(symbol)
            3 -> QuoteNewsPagerFragment.newInstance(symbol)
            4 -> PeerComparisonFragment.newInstance(symbol)
            5 -> CorpActionPagerFragment.newInstance(symbol)
            6 -> TopFivePerformanceFragment.newInstance(symbol)
            7 -> MovingAverageFragment.newInstance(symbol, token)
            8 -> VolumesFragment.newInstance(symbol)
            9 -> QuotesResearchFragment.newInstance(symbol)
            10 -> MFHoldingFragment.newInstance(token, ex)
            11 -> CompanyInfoFragment.newInstance(symbol)
            else -> error("Invalid position $position")
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.nav_add_watchlist -> {
                uiEvent.onNext((CashEvent.AddWatchlist))
                // Returning true consumes the tap, so super is not called for this item.
                true
            }

            R.id.nav_price_alert -> {
                uiEvent.onNext(CashEvent.PriceAlert)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before super.onViewCreated, so getCustomView already has its views during that
        // call.
        binding = MoreInfoPagerBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The symbol is written once here, while the name, price and date are written on each
        // tick.
        headerBinding.symbolText.text = symbolScripInfo.symbol
        setupPager()
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
