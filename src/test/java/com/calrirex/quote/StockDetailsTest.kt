/*
 * Opens INFY's quote directly by intent, goes from its cash tab to the details pager, and checks
 * its tabs, SWOT rows, key financials and the peer tab's price stream. Everything runs under
 * Robolectric against the startStandIn server. openQuote and openDetails set up each test, and the
 * texts extension flattens list rows into strings for the assertions to search. The peers test
 * subscribes to the peer tab's broadcastHelper and uses the batches it emits to see TCS's prices
 * stop after leaving.
 */
package com.calrirex.quote

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.quote.QuotePagerFragment
import com.calrirex.mobile.quote.cash.QuoteCashFragment
import com.calrirex.mobile.quote.moreinfo.MoreInfoPagerFragment
import com.calrirex.mobile.quote.moreinfo.finacial.pager.KeyFinancialPagerFragment
import com.calrirex.mobile.quote.moreinfo.peercomparison.PeerComparisonFragment
import com.calrirex.mobile.quote.moreinfo.swotanalysis.SwotAnalysisFragment
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.watchlist.logInCustomer
import com.google.android.material.tabs.TabLayout
import dz.QuoteKey
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * A quote's stock details from the start: "Details" on the quote's cash tab opens the scrip's
 * twelve detail tabs, whose SWOT and key financials come from the stand-in.
 */
@RunWith(AppTestRunner::class)
class StockDetailsTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    /**
     * For each row, the texts of rowTitle, rowLabel and rowValue in that order, so a label's value
     * is the string after it; the list is laid out first because rows exist only after layout.
     */
    private fun RecyclerView.texts(): List<String> {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return (0 until childCount).flatMap { row ->
            listOf(R.id.rowTitle, R.id.rowLabel, R.id.rowValue).mapNotNull { getChildAt(row).findViewById<TextView>(it)?.text?.toString() }
        }
    }

    /** Taps "Details" on the cash tab of the quote shown in [activity]; gives the details pager. */
    private fun openDetails(activity: MOSLCommonActivity): MoreInfoPagerFragment {
        val quote = activity.supportFragmentManager.findFragmentByTag("quote") as QuotePagerFragment
        var cash: QuoteCashFragment? = null
        // The cash page is fetched inside the wait because the pager may not have created it yet.
        waitUntil { cash = quote.mAdapter.getFragment(0) as? QuoteCashFragment; cash?.getSelectedScrip() != null }
        val details = cash!!.requireView().findViewById<TextView>(R.id.tvDetails)
        // Details is tapped only once the sector text is filled, that is, once the scrip's data
        // has reached the cash tab.
        waitUntil { cash!!.requireView().findViewById<TextView>(R.id.tvSector).text.isNotEmpty() }

        details.performClick()
        var page: MoreInfoPagerFragment? = null
        // The details pager is found by type among the activity's fragments, not by tag.
        waitUntil { page = activity.supportFragmentManager.fragments.filterIsInstance<MoreInfoPagerFragment>().firstOrNull(); page?.view != null }
        return page!!
    }

    /** INFY's quote page, for a logged-in customer. */
    private fun openQuote(): MOSLCommonActivity {
        logInCustomer()
        val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java)
            .putExtra("pageId", "quote").putExtra("exchangeCode", 0).putExtra("scripCode", 1594)
        return Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
    }

    @Test
    fun detailsOnTheCashTabOpensTheScripsDetailTabs() {
        val page = openDetails(openQuote())
        val tabs = page.requireView().findViewById<TabLayout>(R.id.tabSegment)
        assertEquals(12, tabs.tabCount)
        assertEquals("SWOT", tabs.getTabAt(0)!!.text.toString())

        var swot: SwotAnalysisFragment? = null
        waitUntil { swot = page.mAdapter.getFragment(0) as? SwotAnalysisFragment; swot?.view != null }
        val swotRows = swot!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { "Debt free" in swotRows.texts() }
        // The first SWOT row gives the count of each of the four groups.
        assertEquals("Strengths 3  Weakness 1  Opportunities 2  Threats 2", swotRows.texts().first())

        page.requireView().findViewById<CustomViewPager>(R.id.pager).currentItem = 1
        var financials: KeyFinancialPagerFragment? = null
        // The key financials page counts as ready when its inner strip has three tabs; its first
        // inner page holds the summary list read below.
        waitUntil { financials = page.mAdapter.getFragment(1) as? KeyFinancialPagerFragment; financials?.view?.findViewById<TabLayout>(R.id.tabKey)?.tabCount == 3 }
        // A lambda, so each call reads the current rows.
        val summaryRows = { financials!!.mAdapter.getFragment(0)?.view?.findViewById<RecyclerView>(R.id.recycler)?.texts().orEmpty() }
        // FY2026 against FY2025: revenue 153670 against 146767.
        waitUntil { "Revenue" in summaryRows() }
        // The value after "Revenue" is (153670 − 146767) / 146767 = 6903 / 146767 ≈ 4.70%.
        assertEquals("153670.00 (+4.70%)", summaryRows()[summaryRows().indexOf("Revenue") + 1])
    }

    @Test
    fun leavingTheDetailsEndsThePeersLivePrices() {
        val activity = openQuote()
        val page = openDetails(activity)
        page.requireView().findViewById<CustomViewPager>(R.id.pager).currentItem = 4
        var peers: PeerComparisonFragment? = null
        waitUntil { peers = page.mAdapter.getFragment(4) as? PeerComparisonFragment; peers?.view != null }
        // The prices that the peers tab takes, in batches of 300 ms; INFY's first peer is TCS.
        val tcs = QuoteKey(0, 11536)
        val batches = mutableListOf<List<QuoteKey>>()
        // Each emission is the batch of quotes gathered over 300 ms; only their keys are kept.
        val prices = peers!!.broadcastHelper.getDataWithTimeout(300, TimeUnit.MILLISECONDS).subscribe { batch -> batches += batch.map { it.key } }
        waitUntil { batches.any { tcs in it } }

        activity.onBackPressed()
        val left = batches.size
        // Two more batches are awaited so that at least one is gathered wholly after leaving; the
        // subscription is then disposed, and the last batch must lack TCS.
        waitUntil { batches.size >= left + 2 }
        prices.dispose()
        assertFalse(tcs in batches.last())
    }
}
