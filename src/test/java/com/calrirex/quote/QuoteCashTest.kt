package com.calrirex.quote

import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.core.PageRegistry
import com.calrirex.mobile.quote.cash.QuoteCashFragment
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.watchlist.logInCustomer
import com.github.mikephil.charting.charts.LineChart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.FeedServer

/**
 * The cash tab of a quote in the page host (its pager is not in the build yet, so the test
 * gives the tab a page of its own): the company's exchanges, the scrip's details, scores and
 * price line from the stand-in, the live price, and another exchange picked.
 */
@RunWith(AppTestRunner::class)
class QuoteCashTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun showsTheScripLiveAndFollowsTheExchangePicked() {
        logInCustomer()
        PageRegistry.register("test_quote_cash") { QuoteCashFragment() }
        val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java)
            .putExtra("pageId", "test_quote_cash").putExtra("exchangeCode", 0).putExtra("scripCode", 2885)
        val activity = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("test_quote_cash") as QuoteCashFragment
        val view = fragment.requireView()
        val sector = view.findViewById<TextView>(R.id.tvSector)
        waitUntil { sector.text.isNotEmpty() && view.findViewById<LineChart>(R.id.chart).getData() != null }

        assertEquals("Reliance Industries Ltd", view.findViewById<TextView>(R.id.tvSymbol).text.toString())
        assertEquals("Refineries", sector.text.toString())
        val exchanges = view.findViewById<Spinner>(R.id.spExchange)
        assertEquals(listOf("BSE", "NSE"), (0 until exchanges.count).map { exchanges.getItemAtPosition(it).toString() })
        assertEquals(2885, fragment.getSelectedScrip()?.scripCode)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.mojoGroup).visibility)

        // The live price reaches the header once the feed ticks for the scrip.
        val price = view.findViewById<TextView>(R.id.tvPrice)
        waitUntil { price.text.isNotEmpty() }
        assertTrue(server.feed.subscriptionsByClient().any { FeedServer.Key(0, 2885) in it })

        exchanges.setSelection(0)
        waitUntil { fragment.getSelectedScrip()?.scripCode == 500325 && server.feed.subscriptionsByClient().any { FeedServer.Key(1, 500325) in it } }
    }
}
