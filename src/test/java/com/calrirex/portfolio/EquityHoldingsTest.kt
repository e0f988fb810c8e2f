/*
 * Each test opens the equity holdings page from the dashboard through openFromDashboard and reads
 * its rows from the page's section, not from views. The page loads three holdings and subscribes
 * to a price feed, and waitWithClock advances Robolectric's main looper clock so delayed work runs
 * while waiting. The sort test opens the sort/filter sheet from the menu, lays out its list by
 * hand, picks a sort and confirms it.
 */
package com.calrirex.portfolio

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.portfolio.equity.EquityFragment
import com.calrirex.mobile.portfolio.sortfilter.SortFilterPager
import com.calrirex.mobile.portfolio.sortfilter.sort.SortFragment
import com.calrirex.mobile.waitUntil
import jd0.PortfolioItem
import mapper.EquityUiMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import stubserver.FeedServer
import java.time.Duration

/** The equity holdings page ("portfolio_equity"), opened from the dashboard's Equity card, on the seeded customer's holdings. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h3000dp")
class EquityHoldingsTest : CustomerPageTest() {

    /**
     * Reads every item the section holds and keeps only the PortfolioItem ones, so no other kind
     * of item is counted.
     */
    private fun EquityFragment.rows(): List<PortfolioItem> =
        (0 until section.getItemCount()).map { section.getItem(it) }.filterIsInstance<PortfolioItem>()

    private fun EquityFragment.symbols() = rows().map { it.scrip().scrip.symbol }

    /** Waits, letting the page's delayed work run, until [done]. */
    private fun waitWithClock(done: () -> Boolean) = waitUntil {
        // Each poll advances the main looper by 50 ms, so timed work on it runs between checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    private fun openEquity(): EquityFragment {
        val activity = openFromDashboard("Equity")
        val page = activity.supportFragmentManager.fragments.filterIsInstance<EquityFragment>().single()
        // The page is returned only once all three holdings are in.
        waitUntil { page.rows().size == 3 }
        return page
    }

    @Test
    fun equityCardListsTheHoldingsAtLivePricesWithTheirTotals() {
        val page = openEquity()
        assertEquals(setOf("INFY", "TCS", "RELIANCE"), page.symbols().toSet())
        assertEquals("All (3)", page.binding.header.tabs.getTabAt(0)!!.text)

        // The feed must have subscriptions for scrip codes 1594, 11536 and 2885 before a price can
        // move.
        waitWithClock { server.feed.subscribedKeys().containsAll(listOf(FeedServer.Key(0, 1594), FeedServer.Key(0, 11536), FeedServer.Key(0, 2885))) }
        // Kept as a lambda so each call reads the current rows, which may be replaced as prices
        // update.
        val infy = { page.rows().first { it.scrip().scrip.symbol == "INFY" }.scrip() }
        val loaded = infy().lastPrice
        // The wait ends when INFY's price differs from the one first loaded and the header value
        // equals the sum of current values formatted by EquityUiMapper.money.
        waitWithClock {
            infy().lastPrice != loaded &&
                page.binding.header.value.text == EquityUiMapper.money(page.rows().sumOf { it.scrip().currentValue })
        }
        assertEquals("Invested " + EquityUiMapper.money(page.rows().sumOf { it.scrip().invested }), page.binding.header.title.text)
    }

    @Test
    fun sortByNameHighToLowReordersTheRows() {
        val page = openEquity()
        page.onOptionsItemSelected(RoboMenuItem(R.id.nav_filter))
        val sheet = { page.childFragmentManager.findFragmentByTag("SortFilterBottomSheet") as SortFilterPager? }
        val sorts = { sheet()?.childFragmentManager?.findFragmentById(R.id.flBottomSheet) as SortFragment? }
        // The sheet must be showing, and its sort fragment must hold four sort items.
        waitWithClock { sheet()?.dialog?.isShowing == true && sorts()?.sortItems?.size == 4 }
        val list = sorts()!!.binding.recyclerView
        // The sheet's list is laid out here at a phone's size, so its rows are made.
        waitUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1600)
            list.childCount == 4
        }

        list.rowWith("Name").findViewById<RadioButton>(R.id.rbSortDescending).performClick()
        sheet()!!.binding.txtDone.performClick()

        // Name high to low orders the symbols TCS, RELIANCE, INFY, the reverse of alphabetical
        // order.
        waitUntil { page.symbols() == listOf("TCS", "RELIANCE", "INFY") }
    }
}
