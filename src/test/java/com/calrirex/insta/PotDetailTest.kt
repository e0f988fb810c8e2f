/*
 * Drives a ready-made strategy's page with the openStrategy and placeStrategy helpers against the
 * server. Placing the strategy yields one open trade under its name. The leg premium text changes
 * as quotes arrive, and the funds row shows two different figures.
 */
package com.calrirex.insta

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner

/** A ready-made strategy from the dashboard: its page, then the order preview, places it as an open trade. */
@RunWith(AppTestRunner::class)
class PotDetailTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun placesAReadyMadeStrategyFromItsPage() {
        placeStrategy(openDashboard(), "Bull Call Spread")
        // The trade reaches the server only after the preview's place click goes through, so the
        // count is polled.
        waitUntil { server.trades("open").size() == 1 }
        assertEquals("Bull Call Spread", server.trades("open")[0].asJsonObject.get("name").asString)
    }

    @Test
    fun theLegsPremiumsMoveWithTheFeed() {
        val legs = openStrategy(openDashboard(), "Bull Call Spread").requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun premium() = legs.row("Buy INFY 1500 CE").findViewById<TextView>(R.id.insta_row_value).text.toString()
        val first = premium()
        // Passes only if the feed sends the leg at least one price that changes its displayed
        // premium.
        waitUntil { premium() != first }
        assertNotEquals(first, premium())
    }

    @Test
    fun aSpreadShowsItsLeastAndMostFundsRequired() {
        val rows = openStrategy(openDashboard(), "Bull Call Spread").requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The value reads "least / most"; the destructuring throws if the split gives fewer than
        // two parts.
        val (least, most) = rows.row("Funds Required (Min / Max)").findViewById<TextView>(R.id.insta_row_value).text.split(" / ")
        assertNotEquals(least, most)
    }
}
