/*
 * Drives the manage-watchlist pager inside MOSLCommonActivity against the local server from
 * startStandIn, checking both what shows on screen and what the server has stored. Each test logs
 * the customer in and opens the pager by its pageId. Loads and saves finish asynchronously, so
 * every check polls with waitUntil. One test follows and then unfollows an index list from the
 * second tab. The other creates custom lists through AddWatchlistDialog until the five-list limit
 * refuses a sixth.
 */
package com.calrirex.mobile.watchlist

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.messageText
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.watchlist.managewatchlist.ManageWatchListPagerFragment
import com.calrirex.mobile.watchlist.managewatchlist.custom.CustomWatchListFragment
import com.calrirex.mobile.watchlist.managewatchlist.indices.IndicesWatchListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment

/** Managing watchlists from the page host: creating them up to the fifth, as the stand-in keeps them. */
@RunWith(AppTestRunner::class)
class ManageWatchlistsTest {

    /**
     * A new server is started for each test instance, and tearDown stops it after each test, so
     * stored lists don't carry over between tests.
     */
    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    /**
     * Reads the names of the stored watchlists for the logged-in customer, in the server's order.
     */
    private fun names() = server.kept("Watchlist/Names").map { it.asJsonObject.get("name").asString }

    private fun openPager(): ManageWatchListPagerFragment {
        logInCustomer()
        val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "ManageWatchlist")
        val activity = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
        // The page host adds the fragment under its pageId as the tag, which is how it is found
        // here.
        return activity.supportFragmentManager.findFragmentByTag("ManageWatchlist") as ManageWatchListPagerFragment
    }

    @Test
    fun followsAnIndexListAsAWatchlistAndStops() {
        val pager = openPager()
        pager.binding.indicator.getTabAt(1)!!.select()
        lateinit var indices: IndicesWatchListFragment
        // The indices child fragment exists only after its tab is selected and may not have a view
        // yet, so the lookup is retried until both hold; `also` captures it into indices.
        waitUntil { pager.childFragmentManager.fragments.filterIsInstance<IndicesWatchListFragment>().firstOrNull()?.also { indices = it }?.view != null }
        val rows = indices.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // NSE indices: NIFTY IT; BSE indices: SENSEX
        waitUntil { rows.childCount == 4 }
        // This is a lambda rather than a value because clicks rebind the row, so the button is
        // looked up again on each use.
        val follow = { rows.getChildAt(1).findViewById<Button>(R.id.btnFollow) }
        follow().performClick()
        waitUntil { "NIFTY IT" in names() && follow().text == "Remove" }
        follow().performClick()
        waitUntil { "NIFTY IT" !in names() && follow().text == "Add" }
    }

    @Test
    fun createsWatchlistsRefusingAnEmptyNameAndASixthList() {
        val pager = openPager()
        lateinit var custom: CustomWatchListFragment
        // The custom list's fragment is polled until it is resumed, and only then is its view
        // used.
        waitUntil { pager.childFragmentManager.fragments.filterIsInstance<CustomWatchListFragment>().firstOrNull()?.also { custom = it }?.isResumed == true }
        val rows = custom.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // There is one row before any list is added, so after the i-th new list (counting from 0)
        // there are 2 + i rows; for example, after Swing there are 2.
        waitUntil { rows.childCount == 1 }

        // Each call taps the create button and takes the newest dialog, using lastOrNull so that
        // an earlier dialog still attached is not picked up.
        fun create(name: String): AddWatchlistDialog {
            custom.requireView().findViewById<Button>(R.id.btnCreateWatchlist).performClick()
            lateinit var dialog: AddWatchlistDialog
            waitUntil { custom.childFragmentManager.fragments.filterIsInstance<AddWatchlistDialog>().lastOrNull()?.also { dialog = it }?.view != null }
            dialog.requireView().findViewById<EditText>(R.id.etWatchlistName).setText(name)
            dialog.requireView().findViewById<Button>(R.id.btnSave).performClick()
            return dialog
        }

        // A name made only of spaces counts as empty: the dialog stays open with the error text
        // and nothing is saved, so it is cancelled by hand.
        val empty = create("  ")
        assertEquals("Please enter a watchlist name", empty.requireView().findViewById<TextView>(R.id.txtError).text.toString())
        empty.requireView().findViewById<Button>(R.id.btnCancel).performClick()
        listOf("Swing", "Tech", "Banks").forEachIndexed { i, name ->
            create(name)
            waitUntil { rows.childCount == 2 + i }
        }
        // Two lists exist before the test adds any, so the three additions bring the stored total
        // to five.
        assertEquals(listOf("My Watchlist", "Demat Holdings", "Swing", "Tech", "Banks"), names())

        // With five lists stored, a sixth create is answered by an alert, and the stored count
        // stays at 5.
        create("Pharma")
        assertEquals("A maximum of 5 watchlists can be added", shownDialog().messageText)
        assertEquals(5, names().size)
    }
}
