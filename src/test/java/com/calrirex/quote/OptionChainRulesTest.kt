/*
 * Covers three option chain rules. ListFilter.filter drops repeated broadcast requests and the
 * underlying's own request. OptionLeg.update accepts a tick only for its own scrip, with a nonzero
 * price that differs from the last. A watchlist scrip without options shows the server error
 * message in the chain. The last test goes through the watchlist page: it clicks the TCS row, taps
 * its option chain button and waits for the chain fragment's list.
 */
package com.calrirex.quote

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.quote.optionchain.OptionChainFragment
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.watchlist.WatchListFragment
import com.calrirex.mobile.watchlist.logInCustomer
import dz.QuoteKey
import listfilters.ListFilter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import presentation.OptionLeg
import scrip.Scrip2
import streaming.CommodityResponse
import streaming.Quote

/** The option chain's rules: which live prices it asks for, which ticks a row takes, and a scrip without options. */
@RunWith(AppTestRunner::class)
class OptionChainRulesTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    /**
     * The call and put share exchange 2 and the symbol but differ in scrip code; the share is on
     * exchange 0.
     */
    private val call = Scrip2(2, 40103, "RELIANCE")
    private val put = Scrip2(2, 40104, "RELIANCE")
    private val share = Scrip2(0, 2885, "RELIANCE")

    /**
     * Only price and percent vary between ticks; the other two quote values follow from the price.
     */
    private fun tick(scrip: Scrip2, price: Double, percent: Double) =
        CommodityResponse(QuoteKey(scrip.exchangeCode, scrip.scripCode), Quote(price, 30.0, price - 30.0, percent))

    @Test
    fun theChainAsksForEachLegOnceAndNotTheUnderlyingItAsksForApart() {
        // The input holds the call twice and the share once.
        val requests = listOf(call, put, call, share).map { it.toBroadcastRequest() }
        // The result keeps first occurrences in order and leaves out the share, which is passed as
        // the request to exclude.
        assertEquals(listOf(call, put).map { it.toBroadcastRequest() }, ListFilter.filter(requests, share.toBroadcastRequest()))
    }

    @Test
    fun aLegTakesOnlyItsOwnTicksThatCarryANewPrice() {
        val leg = OptionLeg(call, 34.1, 0.0)
        // A put tick does not move the call leg, even with a new price.
        assertFalse(leg.update(tick(put, 35.0, 2.0)))
        // A zero price on the leg's own scrip is ignored.
        assertFalse(leg.update(tick(call, 0.0, 0.0)))
        // 34.1 to 35.0 is a new price, so the leg takes it along with the 2.64 percent.
        assertTrue(leg.update(tick(call, 35.0, 2.64)))
        assertEquals(listOf(35.0, 2.64), listOf(leg.lastPrice, leg.changePercent))
        // The same price again reports no update.
        assertFalse(leg.update(tick(call, 35.0, 2.64)))
    }

    @Test
    fun theWatchlistsOptionChainOfAShareWithoutOptionsSaysSo() {
        logInCustomer()
        val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "watchlisthome")
        val activity = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.findFragmentByTag("watchlisthome") as WatchListFragment
        val rows = page.requireView().findViewById<RecyclerView>(R.id.rvWatchlist)
        // The watchlist is expected to show three rows.
        waitUntil { rows.childCount == 3 }
        // TCS is found by its name rather than by its row position.
        val tcs = (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.txtScripName).text == "TCS" }
        tcs.performClick()
        tcs.findViewById<android.view.View>(R.id.btnOptionChain).performClick()

        var chain: OptionChainFragment? = null
        // The fragment is looked up on each poll, because it is added after the click and its view
        // is created later.
        waitUntil { chain = activity.supportFragmentManager.findFragmentByTag("optionChain") as? OptionChainFragment; chain?.view != null }
        val list = chain!!.requireView().findViewById<RecyclerView>(R.id.rvContent)
        waitUntil {
            // Measuring and laying out by hand at 1080 by 1920 makes the RecyclerView create its
            // children; without it, childCount can stay 0 in the test.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            // A single row whose message is the server error text is what the chain shows for a
            // scrip without options.
            list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.list_message)?.text == activity.getString(R.string.error_server)
        }
    }
}
