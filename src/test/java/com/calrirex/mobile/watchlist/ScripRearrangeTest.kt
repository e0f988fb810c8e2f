/*
 * Opens the drag-to-rearrange screen for the customer's My Watchlist, built from the scrips the
 * server has stored for it. It then deletes one scrip and reorders the rest. The checks cover what
 * the server keeps after each step and the result the activity returns. The deletion is stored at
 * once, while the new order is stored only after going back. The fragment's dragHelper is called
 * directly in place of a touch drag.
 */
package com.calrirex.mobile.watchlist

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.watchlist.scriprearrange.ScripInfoReArrange
import com.calrirex.mobile.watchlist.scriprearrange.ScripReArrangeInput
import com.calrirex.mobile.watchlist.scriprearrange.ScripRearrangeFragment
import com.calrirex.mobile.watchlist.scriprearrange.WatchlistInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Rearranging and deleting a watchlist's scrips, from the page host to the stand-in's kept order. */
@RunWith(AppTestRunner::class)
class ScripRearrangeTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun deletedScripAndDraggedOrderAreKeptAndTheWatchlistIsTold() {
        logInCustomer()
        // The list is found by name among the stored ones to get its id, which keys the per-list
        // request on the next line.
        val list = server.kept("Watchlist/Names").map { it.asJsonObject }.first { it.get("name").asString == "My Watchlist" }
        val id = list.get("id").asInt
        // Each stored scrip becomes a row input. Position fills two arguments and the symbol fills
        // two.
        val scrips = server.kept("Watchlist/ById?id=$id").map { it.asJsonObject }.map {
            val symbol = it.get("symbol").asString
            ScripInfoReArrange(it.get("position").asInt, it.get("scripCode").asInt, it.get("exchangeCode").asInt, symbol, symbol, it.get("position").asInt)
        }
        // The list's scrip count is passed along with it and matches the rows built above.
        val input = ScripReArrangeInput("My Watchlist", WatchlistInput(id, "My Watchlist", true, true, scrips.size), scrips)
        val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java)
            .putExtra("pageId", "dragwatchlist").putExtra("scripReArrangeInput", input)
        val activity = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
        val screen = activity.supportFragmentManager.findFragmentByTag("dragwatchlist") as ScripRearrangeFragment
        val rows = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The screen shows three rows from the stored list before any change.
        waitUntil { rows.childCount == 3 }

        // INFY, TCS, RELIANCE: delete TCS, then drag RELIANCE above INFY and go back.
        rows.getChildAt(1).findViewById<View>(R.id.ivDelete).performClick()
        // Right after the delete, the stored list already lacks the middle scrip, with the other
        // two codes in their old order and no back press needed.
        waitUntil { rows.adapter?.itemCount == 2 }
        assertEquals(listOf(1594, 2885), server.kept("Watchlist/ById?id=$id").map { it.asJsonObject.get("scripCode").asInt })
        // onMove(1, 0) moves the second remaining row above the first, and onDrop ends the drag,
        // so [1594, 2885] should become [2885, 1594].
        screen.dragHelper.onMove(1, 0)
        screen.dragHelper.onDrop()
        // Going back is what stores the new order and finishes the activity with its result.
        activity.onBackPressed()

        waitUntil { activity.isFinishing }
        assertEquals(listOf(2885, 1594), server.kept("Watchlist/ById?id=$id").map { it.asJsonObject.get("scripCode").asInt })
        val result = shadowOf(activity).resultIntent
        // Both flags must be set, because this screen saw a delete as well as a reorder.
        assertTrue(result.getBooleanExtra("ScripsReArranged", false) && result.getBooleanExtra("ScripsDeleted", false))
    }
}
