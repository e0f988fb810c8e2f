/*
 * Drives the trades screen end to end under Robolectric. A strategy is placed from the dashboard,
 * and the test waits on the server until it is open. The trade is then exited from its row in the
 * list, through the confirm dialog and the result dialog. Finally the past tab is selected. At
 * each hand-off the server's trade lists are polled, because the screen and the server update
 * apart from the test's calls.
 */
package com.calrirex.insta

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.confirmexit.ConfirmExitDialog
import com.calrirex.mobile.insta_option_ui.orderresult.OrderResultDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner

/** A strategy placed shows among the open trades; exiting it from the list moves it to the past trades. */
@RunWith(AppTestRunner::class)
class TradesTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun exitsAnOpenTradeFromTheTradesList() {
        placeStrategy(openDashboard(), "Bull Call Spread")
        // The list is opened only after the server holds the order, so the row looked up next has
        // data to show.
        waitUntil { server.trades("open").size() == 1 }
        val list = openTrades()
        val trades = list.requireView().findViewById<RecyclerView>(R.id.recycler_trades)
        trades.row("Bull Call Spread").findViewById<Button>(R.id.insta_trade_exit).performClick()
        // The confirm dialog is found through childOf with the trades list fragment, and its
        // confirm button sends the exit.
        childOf<ConfirmExitDialog>(list).dialog!!.findViewById<Button>(R.id.insta_exit_confirm).performClick()
        val result = childOf<OrderResultDialog>(list).dialog!!
        // The result message must begin with the strategy name followed by "exited".
        assertTrue(result.findViewById<TextView>(R.id.insta_result_message).text.startsWith("Bull Call Spread exited"))
        result.findViewById<Button>(R.id.insta_result_done).performClick()
        // Closing the result dialog is followed by a wait for the open list on the server to
        // empty, before any tab is touched.
        waitUntil { server.trades("open").size() == 0 }
        // Tab index 1 is selected, and row is then called on the same RecyclerView, expecting the
        // exited trade to be listed there.
        list.requireView().findViewById<TabLayout>(R.id.tl_trades).getTabAt(1)!!.select()
        trades.row("Bull Call Spread")
        // The server must report the moved trade with status CLOSED.
        assertEquals("CLOSED", server.trades("past")[0].asJsonObject.get("status").asString)
    }
}
