/*
 * Opens the option search from the dashboard's "Search options" row and drives it. The tests type
 * a query, tap a found row to show its action button and press it to start the quote page, then
 * check the history the server now holds. Other tests cover back navigation and the empty-history
 * text. The helper row lays out the result list before reading it and returns null while a symbol
 * is absent. openSearch polls the fragment manager for the "InstaSearch" tag until the fragment
 * has a view. Both helpers let every assertion wait inside waitUntil for results that arrive after
 * the tap.
 */
package com.calrirex.insta

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.search.InstaSearchFragment
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The option search from the dashboard's search row: a scrip found opens on its quote and stays in the history. */
@RunWith(AppTestRunner::class)
class InstaSearchTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    private fun row(rows: RecyclerView, symbol: String): View? {
        // Under Robolectric a RecyclerView makes no children until it is measured and laid out, so
        // it is given a fixed 1080×1920 frame on every lookup.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        // Gives null rather than failing when no laid-out row shows the symbol, so callers can
        // poll it.
        return (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tvSymbol)?.text == symbol }
    }

    /** The dashboard's search row tapped: the search, once its view is made. */
    private fun openSearch(activity: FragmentActivity, dashboard: Fragment): InstaSearchFragment {
        dashboard.requireView().findViewById<RecyclerView>(R.id.recyclerView).row("Search options").performClick()
        var search: InstaSearchFragment? = null
        waitUntil {
            search = activity.supportFragmentManager.findFragmentByTag("InstaSearch") as? InstaSearchFragment
            // The lookup ends only when the fragment exists and its view is made, because callers
            // read topView and binding straight away.
            search?.view != null
        }
        return search!!
    }

    @Test
    fun opensTheQuoteOfAScripFoundFromTheDashboard() {
        val dashboard = openDashboard()
        val activity = dashboard.requireActivity()
        val search = openSearch(activity, dashboard)
        // The search puts its top view in the action bar as the custom view;
        // backReturnsToTheDashboard checks that it is removed again.
        assertSame(search.topView.root, (activity as AppCompatActivity).supportActionBar!!.customView)
        search.topView.etSearch.setText("tc")
        val rows = search.binding.rvSearch
        waitUntil { row(rows, "TCS") != null }
        // The first tap on the row reveals btnAction, and the second tap, on the button, starts
        // the quote page. The row is looked up afresh each time, since the list can rebind its
        // views in between.
        row(rows, "TCS")!!.performClick()
        waitUntil { row(rows, "TCS")!!.findViewById<Button>(R.id.btnAction).visibility == View.VISIBLE }
        row(rows, "TCS")!!.findViewById<Button>(R.id.btnAction).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("quote", shadowOf(activity).nextStartedActivity.getStringExtra("pageId"))
        // Opening a scrip's quote from the search records it first in the server's search history.
        assertEquals("TCS", server.ask("SearchScrip/History").asJsonArray[0].asJsonObject.get("symbol").asString)
    }

    /** Opened from the dashboard (no page source), the back key leaves the search to the host, which shows the dashboard again. */
    @Test
    fun backReturnsToTheDashboard() {
        val activity = openDashboard().requireActivity()
        openSearch(activity, activity.supportFragmentManager.findFragmentByTag("instaoptiondashboard")!!)
        activity.onBackPressed()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("instaoptiondashboard")?.view != null }
        // After back, the dashboard's view is made again and the search fragment is gone from the
        // manager.
        assertNull(activity.supportFragmentManager.findFragmentByTag("InstaSearch"))
        assertNull((activity as AppCompatActivity).supportActionBar!!.customView)
    }

    /** With no scrip opened from a search before, the search says that its history is empty. */
    @Test
    fun anEmptyHistorySaysSo() {
        val dashboard = openDashboard()
        val empty = openSearch(dashboard.requireActivity(), dashboard).binding.tvEmpty
        // The empty text is filled only once the history request answers, so the test waits for it
        // before comparing it with the string resource.
        waitUntil { empty.text.isNotEmpty() }
        assertEquals(dashboard.getString(R.string.quote_search_no_history), empty.text.toString())
        assertEquals(View.VISIBLE, empty.visibility)
    }
}
