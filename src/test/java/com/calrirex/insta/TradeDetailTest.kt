/*
 * Runs a full trade through the UI against the server. The test places Bull Call Spread and opens
 * it from the open trades list. In its detail it sets a target and stop loss through
 * TradeEditParametersDialog and exits it through ConfirmExitDialog, closing each result dialog. It
 * then opens the trade from the past tab to compare the booked P&L with the server. The second
 * test types only "." as the target and presses done, checking that the shown text stays as typed.
 * Every step waits with waitUntil or the shared helpers, because each screen fills only after the
 * server answers.
 */
package com.calrirex.insta

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.confirmexit.ConfirmExitDialog
import com.calrirex.mobile.insta_option_ui.openpasttrade.detail.pasttradedetails.PastTradeDetailFragment
import com.calrirex.mobile.insta_option_ui.orderresult.OrderResultDialog
import com.calrirex.mobile.insta_option_ui.orderresult.TradeEditParametersDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A strategy placed opens from the open trades in its detail, where its parameters are set and it is exited; it then opens from the past trades. */
@RunWith(AppTestRunner::class)
class TradeDetailTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun setsParametersAndExitsATradeFromItsDetailThenShowsItAmongPastTrades() {
        placeStrategy(openDashboard(), "Bull Call Spread")
        // Waits for the placement so the trades list that openTrades fetches already holds the new
        // trade.
        waitUntil { server.trades("open").size() == 1 }
        val list = openTrades()
        val detail = openTradeDetail(list, "Bull Call Spread")
        val rows = detail.requireView().findViewById<RecyclerView>(R.id.insta_detail_rows)
        // Waiting for this row ensures the detail's rows have loaded before its buttons are looked
        // up.
        rows.row("Current Spread")

        // In this row the insta_trade_exit button opens the parameter editor, as the childOf call
        // below shows.
        rows.row("Your Option Strategies").findViewById<Button>(R.id.insta_trade_exit).performClick()
        val edit = childOf<TradeEditParametersDialog>(detail)
        edit.binding.editValueTarget.setValue("90")
        edit.binding.editValueStopLoss.setValue("10")
        edit.binding.btnTradeParamConfirm.performClick()
        // Polls trade T1 until its targetPrice is present and not JSON null; a missing field gives
        // null, which is not false, so the wait goes on.
        waitUntil { server.ask("insta/trade?tradeId=T1").asJsonObject.getAsJsonObject("info").get("targetPrice")?.isJsonNull == false }
        val saved = childOf<OrderResultDialog>(detail).dialog!!
        // The saved-parameters result names both values at the start of its message.
        assertTrue(saved.findViewById<TextView>(R.id.insta_result_message).text.startsWith("Target 90 and stop loss 10"))
        saved.findViewById<Button>(R.id.insta_result_done).performClick()

        val exit = detail.requireView().findViewById<Button>(R.id.insta_detail_exit)
        // While the trade is open the detail's exit button reads "Exit"; after the exit it is
        // hidden.
        assertEquals("Exit", exit.text.toString())
        exit.performClick()
        childOf<ConfirmExitDialog>(detail).dialog!!.findViewById<Button>(R.id.insta_exit_confirm).performClick()
        var result: android.app.Dialog? = null
        waitUntil {
            // Several OrderResultDialog fragments can be children at once, so the exit result is
            // picked by its message prefix.
            result = detail.childFragmentManager.fragments.filterIsInstance<OrderResultDialog>().mapNotNull { it.dialog }
                .firstOrNull { it.findViewById<TextView>(R.id.insta_result_message).text.startsWith("Bull Call Spread exited") }
            result != null
        }
        result!!.findViewById<Button>(R.id.insta_result_done).performClick()
        waitUntil { exit.visibility == View.GONE }
        // After the exit, the server's first past trade has status CLOSED.
        assertEquals("CLOSED", server.trades("past")[0].asJsonObject.get("status").asString)

        // Tab index 1 lists the past trades.
        list.requireView().findViewById<TabLayout>(R.id.tl_trades).getTabAt(1)!!.select()
        list.requireView().findViewById<RecyclerView>(R.id.recycler_trades).row("Bull Call Spread").performClick()
        var past: PastTradeDetailFragment? = null
        waitUntil { (list.parentFragmentManager.findFragmentByTag("InstaPastTradeDetail") as PastTradeDetailFragment?)?.also { past = it }?.view != null }
        val booked = past!!.requireView().findViewById<RecyclerView>(R.id.insta_detail_rows).row("Booked P&L")
        // The booked value is parsed by dropping the rupee sign and the commas, then compared with
        // the server's pnl to within 0.01.
        assertEquals(server.trades("past")[0].asJsonObject.get("pnl").asDouble,
            booked.findViewById<TextView>(R.id.insta_row_value).text.toString().removePrefix("₹").replace(",", "").toDouble(), 0.01)
    }

    /** A target of only a decimal point, typed and done, stays as typed instead of closing the app. */
    @Test
    fun aTargetOfOnlyADecimalPointStaysAsTypedOnDone() {
        placeStrategy(openDashboard(), "Bull Call Spread")
        waitUntil { server.trades("open").size() == 1 }
        val detail = openTradeDetail(openTrades(), "Bull Call Spread")
        val rows = detail.requireView().findViewById<RecyclerView>(R.id.insta_detail_rows)
        rows.row("Your Option Strategies").findViewById<Button>(R.id.insta_trade_exit).performClick()
        val target = childOf<TradeEditParametersDialog>(detail).binding.editValueTarget
        // Sets the text to "." and fires IME_ACTION_DONE, as the keyboard's done key would.
        target.findViewById<EditText>(R.id.et_value).apply { setText(".") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The shown value stays "." instead of being reformatted.
        assertEquals(".", target.findViewById<TextView>(R.id.tv_et_value).text.toString())
    }
}
