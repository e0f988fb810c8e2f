/*
 * Drives the watchlist home page inside MOSLCommonActivity against the local server, checking both
 * what shows on screen and the lists the server stores. The tests cover creating and renaming
 * lists up to five, adding from the search page, a customer with no lists taking a suggested one,
 * sorting and filtering by sector through the sort/filter sheet, the holdings tab, and navigation
 * from a row or the menu. The extension helpers find the tabs, the rows and the shown symbols,
 * open the sheet or the search page, and fill AddWatchlistDialog. Almost every step is followed by
 * waitUntil, because loads and saves finish asynchronously.
 */
package com.calrirex.mobile.watchlist

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.R
import com.calrirex.mobile.chart.ChartActivity
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.messageText
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.watchlist.filtersort.SortFilterWatchlistPager
import com.calrirex.mobile.watchlist.filtersort.filter.sector.FilterSectorFragment
import com.calrirex.mobile.watchlist.filtersort.sort.SortWatchlistFragment
import com.calrirex.mobile.quote.moreinfo.MoreInfoPagerFragment
import com.calrirex.mobile.quote.search.SearchFragment
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import user.User
import user.UserDetails
import user.UserType

/** The watchlist page from the page host, with what the stand-in keeps of its changes. */
@RunWith(AppTestRunner::class)
class WatchlistPageTest {

    /**
     * A new server is started for each test instance and stopped by tearDown, so lists created in
     * one test never show up in another.
     */
    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    /**
     * The stored list names for the logged-in customer, in the server's order, which the tab order
     * is compared against.
     */
    private fun names() = server.kept("Watchlist/Names").map { it.asJsonObject.get("name").asString }

    /**
     * Unlike the other pages' helpers, this one does not log in, so each test sets its user first;
     * one test uses a different customer.
     */
    private fun openPage(): WatchListFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "watchlisthome")
        val activity = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.findFragmentByTag("watchlisthome") as WatchListFragment
    }

    private fun WatchListFragment.tabs() = requireView().findViewById<TabLayout>(R.id.tlWatchlist)

    private fun WatchListFragment.rows() = requireView().findViewById<RecyclerView>(R.id.rvWatchlist)

    /**
     * Children that have no txtScripName view are skipped, so the result holds only rows that show
     * a scrip name, top to bottom as laid out.
     */
    private fun WatchListFragment.symbols() =
        (0 until rows().childCount).mapNotNull { rows().getChildAt(it).findViewById<TextView>(R.id.txtScripName)?.text?.toString() }

    /** Taps the search bar's filter icon and waits for the sort/filter sheet it opens. */
    private fun WatchListFragment.openSortFilter(): SortFilterWatchlistPager {
        // Sheets already attached are noted before the tap, so the wait accepts only the new
        // sheet; this matters when the sheet is reopened.
        val shown = childFragmentManager.fragments.filterIsInstance<SortFilterWatchlistPager>()
        requireView().findViewById<View>(R.id.lySearch).findViewById<View>(R.id.ivFilter).performClick()
        lateinit var sheet: SortFilterWatchlistPager
        waitUntil { childFragmentManager.fragments.filterIsInstance<SortFilterWatchlistPager>().lastOrNull()?.takeIf { it !in shown }?.also { sheet = it }?.view != null }
        return sheet
    }

    /**
     * Fills and saves the newest AddWatchlistDialog. The same dialog serves both creating and
     * renaming; only what opened it differs.
     */
    private fun WatchListFragment.nameDialog(name: String) {
        lateinit var dialog: AddWatchlistDialog
        waitUntil { childFragmentManager.fragments.filterIsInstance<AddWatchlistDialog>().lastOrNull()?.also { dialog = it }?.view != null }
        dialog.requireView().findViewById<EditText>(R.id.etWatchlistName).setText(name)
        dialog.requireView().findViewById<Button>(R.id.btnSave).performClick()
    }

    @Test
    fun createsAndRenamesWatchlistsUpToTheFifth() {
        logInCustomer()
        val page = openPage()
        // The page starts with two tabs, My Watchlist and Demat Holdings, and three scrips in the
        // first.
        waitUntil { page.tabs().tabCount == 2 && page.rows().childCount == 3 }
        assertEquals(listOf("INFY", "TCS", "RELIANCE"), page.symbols())

        page.requireView().findViewById<TextView>(R.id.txtWatchlist).performClick()
        page.nameDialog("Swing")
        // The new list becomes the selected tab, and the server stores it after the two existing
        // lists.
        waitUntil { page.tabs().tabCount == 3 && page.tabs().getTabAt(page.tabs().selectedTabPosition)?.text == "Swing" }
        assertEquals(listOf("My Watchlist", "Demat Holdings", "Swing"), names())

        // A long press on a tab opens the rename dialog; index 2 is the list created just above.
        page.tabs().getTabAt(2)!!.view.performLongClick()
        page.nameDialog("Swing Trades")
        waitUntil { page.tabs().getTabAt(2)?.text == "Swing Trades" }
        assertEquals("Swing Trades", names()[2])

        // Tab 1 is Demat Holdings: a long press on it shows an alert instead of the name dialog.
        page.tabs().getTabAt(1)!!.view.performLongClick()
        assertEquals("The Demat Holdings watchlist can't be renamed", shownDialog().messageText)

        listOf("Tech", "Banks").forEach {
            page.requireView().findViewById<TextView>(R.id.txtWatchlist).performClick()
            page.nameDialog(it)
            // The tab count must catch up with the stored count, here 4 and then 5, before the
            // next list is added.
            waitUntil { it in names() && page.tabs().tabCount == names().size }
        }
        // A sixth is not offered: the new-watchlist entry goes once there are five (the header follows the fifth list's load).
        waitUntil { page.requireView().findViewById<TextView>(R.id.txtWatchlist).visibility == View.GONE }
    }

    @Test
    fun theSearchAddsToTheWatchlistOnScreenWhoseScripsShowAsRemove() {
        logInCustomer()
        val page = openPage()
        waitUntil { page.tabs().tabCount == 2 && page.rows().childCount == 3 }
        page.requireView().findViewById<TextView>(R.id.txtWatchlist).performClick()
        page.nameDialog("Swing")
        waitUntil { page.tabs().getTabAt(page.tabs().selectedTabPosition)?.text == "Swing" }
        // Maps each stored list name to its id, so that any list's stored scrips can be read by
        // name.
        val ids = server.kept("Watchlist/Names").associate { it.asJsonObject.get("name").asString to it.asJsonObject.get("id").asInt }
        val scrips = { name: String -> server.kept("Watchlist/ById?id=${ids.getValue(name)}").map { it.asJsonObject.get("scripCode").asInt } }

        // `var` lets the search page be replaced after it is reopened below; request is the intent
        // that opened the search and is needed to return its result.
        var (request, search) = page.openSearch()
        val action = { search.shownRow("INFY")?.findViewById<Button>(R.id.btnAction) }
        // The search adds to the list on screen, Swing, and its row shows Add because INFY is not
        // in Swing yet.
        search.rowOf("INFY", "INFY")
        assertEquals("Add", action()!!.text.toString())
        action()!!.performClick()
        waitUntil { scrips("Swing") == listOf(1594) && action()?.text.toString() == "Remove" }
        // My Watchlist still holds its three original codes, so the add went only to the selected
        // list.
        assertEquals(listOf(1594, 11536, 2885), scrips("My Watchlist"))

        search.requireActivity().onBackPressed()
        // The search host was built apart from the page's activity, so its result is passed back
        // by hand with the same request; the page then reloads Swing.
        shadowOf(page.requireActivity()).receiveResult(request, Activity.RESULT_OK, shadowOf(search.requireActivity()).resultIntent)
        waitUntil { page.symbols() == listOf("INFY") }
        search = page.openSearch().second
        // A reopened search marks INFY as Remove, because it is now in the list on screen.
        assertEquals("Remove", search.rowOf("INFY", "INFY").findViewById<Button>(R.id.btnAction).text.toString())
    }

    /** Taps the search bar and gives the search page it opens with the request that opened it. */
    private fun WatchListFragment.openSearch(): Pair<Intent, SearchFragment> {
        // The tap starts the search page for a result. Its intent builds a separate host activity,
        // and the search fragment is found there under the search_quote tag.
        binding.lySearch.search.performClick()
        val request = shadowOf(requireActivity()).nextStartedActivityForResult.intent
        val host = Robolectric.buildActivity(MOSLCommonActivity::class.java, request).setup().get()
        return request to host.supportFragmentManager.findFragmentByTag("search_quote") as SearchFragment
    }

    @Test
    fun aCustomerWithNoWatchlistTakesASuggestedOne() {
        (RuntimeEnvironment.getApplication() as MOSLApplication).appComponent.userManager().setUser(
            User("C002", "Ravi Nair", UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "s-C002-1", "st-c002", 0)
        )
        // Customer C002 starts with no lists, so the page offers suggested lists in their own view
        // instead of tabs.
        val page = openPage()
        val suggested = page.requireView().findViewById<RecyclerView>(R.id.rvDay0Watchlist)
        // Two suggestions are shown; the first one is taken.
        waitUntil { suggested.childCount == 2 }
        suggested.getChildAt(0).findViewById<Button>(R.id.btnAddSuggested).performClick()
        // Taking it creates a single tab whose two rows are INFY and TCS.
        waitUntil { page.rows().childCount == 2 && page.tabs().tabCount == 1 }
        assertEquals(listOf("INFY", "TCS"), page.symbols())
        // A second page reloads from the server, so finding the list's name there shows it was
        // stored, not just shown.
        val reopened = openPage()
        waitUntil { reopened.tabs().tabCount == 1 && reopened.rows().childCount == 2 }
        assertEquals("IT Leaders", reopened.tabs().getTabAt(0)!!.text)
    }

    @Test
    fun sortsTheWatchlistFromTheSortSheet() {
        logInCustomer()
        val page = openPage()
        waitUntil { page.rows().childCount == 3 }
        val sheet = page.openSortFilter()
        // The watchlist sheet has four tabs, where the stock SIP page's sheet has two.
        assertEquals(4, sheet.binding.tabSortFilter.tabCount)
        val sorts = sheet.requireView().findViewById<RecyclerView>(R.id.legItems)
        waitUntil { sorts.childCount == 3 }
        // Name, Z - A
        sorts.getChildAt(0).findViewById<RadioButton>(R.id.rbDescending).performClick()
        sheet.binding.txtDone.performClick()
        // Z - A by name turns INFY, TCS, RELIANCE into TCS, RELIANCE, INFY.
        waitUntil { page.symbols() == listOf("TCS", "RELIANCE", "INFY") }
    }

    @Test
    fun filtersTheWatchlistByASectorKeptOnReopeningAndClearsTheFilter() {
        logInCustomer()
        val page = openPage()
        waitUntil { page.rows().childCount == 3 }
        var sheet = page.openSortFilter()
        // Tab 2 holds the sector filter.
        sheet.binding.tabSortFilter.getTabAt(2)!!.select()
        // getFilterViews stays empty until the sector list loads, and orEmpty covers the time
        // before the fragment exists, so it can be polled.
        val sectors = { sheet.childFragmentManager.fragments.filterIsInstance<FilterSectorFragment>().firstOrNull()?.getFilterViews().orEmpty() }
        waitUntil { sectors().isNotEmpty() }
        sectors().first { it.filterViewInput.getTitle() == "Refineries" }.binding.checkBox.performClick()
        // Ticking a sector badges its tab at once, before Done.
        assertEquals(true, sheet.binding.tabSortFilter.getTabAt(2)!!.badge?.isVisible)
        sheet.binding.txtDone.performClick()
        // Of the three scrips, only RELIANCE is in Refineries.
        waitUntil { page.symbols() == listOf("RELIANCE") }
        // The circle inside the search bar marks an active sort or filter.
        val mark = page.requireView().findViewById<View>(R.id.lySearch).findViewById<View>(R.id.ivCircle)
        assertEquals(View.VISIBLE, mark.visibility)

        // the sheet opens again with the sector ticked and its tab marked
        sheet = page.openSortFilter()
        assertEquals(true, sheet.binding.tabSortFilter.getTabAt(2)!!.badge?.isVisible)
        sheet.binding.tabSortFilter.getTabAt(2)!!.select()
        waitUntil { sectors().isNotEmpty() }
        // Exactly one sector comes back ticked, the one chosen before.
        assertEquals(listOf("Refineries"), sectors().filter { it.binding.checkBox.isChecked }.map { it.filterViewInput.getTitle() })
        // a sort chosen now marks its tab and keeps the sector's mark
        sheet.binding.tabSortFilter.getTabAt(0)!!.select()
        val sorts = { sheet.childFragmentManager.fragments.filterIsInstance<SortWatchlistFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.legItems) }
        waitUntil { sorts()?.childCount == 3 }
        sorts()!!.getChildAt(0).findViewById<RadioButton>(R.id.rbDescending).performClick()
        // Both the sort tab (0) and the sector tab (2) show badges; tab 1 is not checked.
        assertEquals(listOf(true, true), listOf(0, 2).map { sheet.binding.tabSortFilter.getTabAt(it)!!.badge?.isVisible })
        // Reset clears the sort and the sector together, restoring the first order and hiding the
        // circle without Done.
        sheet.binding.txtReset.performClick()
        waitUntil { page.symbols() == listOf("INFY", "TCS", "RELIANCE") }
        assertEquals(View.GONE, mark.visibility)
    }

    @Test
    fun dematTabShowsTheHoldingsSummaryAndARowExpandsToItsActions() {
        logInCustomer()
        val page = openPage()
        waitUntil { page.tabs().tabCount == 2 && page.rows().childCount == 3 }
        // Tab 1, Demat Holdings, shows two scrips: INFY and RELIANCE.
        page.tabs().getTabAt(1)!!.select()
        waitUntil { page.symbols() == listOf("INFY", "RELIANCE") }
        val summary = page.requireView().findViewById<View>(R.id.lyHoldingSummary)
        assertEquals(View.VISIBLE, summary.visibility)
        // On this tab, the search bar is hidden and a holdings summary is shown in its place.
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.lySearch).visibility)
        // The count in the summary matches the two rows shown.
        assertEquals("2", summary.findViewById<TextView>(R.id.txtHoldingCount).text.toString())

        // Reads the visibility of one row's action bar. The row is looked up again each time,
        // since clicks rebind it.
        val actions = { row: Int -> page.rows().getChildAt(row).findViewById<View>(R.id.lyScripActions).visibility }
        page.rows().getChildAt(0).performClick()
        waitUntil { actions(0) == View.VISIBLE }
        page.rows().getChildAt(1).performClick()
        // Only one row stays expanded: opening row 1 collapses row 0.
        waitUntil { actions(1) == View.VISIBLE && actions(0) == View.GONE }
    }

    @Test
    fun aRowsChartAndDetailsAndTheMenusNotificationsOpenTheirPages() {
        logInCustomer()
        val page = openPage()
        waitUntil { page.rows().childCount == 3 }
        val tcs = page.rows().getChildAt(1)
        tcs.findViewById<View>(R.id.btnChart).performClick()
        // The chart opens as a separate ChartActivity, carrying the row's scripCode as an int
        // extra.
        val chart = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ChartActivity::class.java.name, chart.component?.className)
        assertEquals(11536, chart.getIntExtra("scripCode", 0))

        page.onOptionsItemSelected(RoboMenuItem(R.id.nav_notification))
        // The notification page is started for a result, like on the stock SIP page.
        assertEquals("notification", shadowOf(page.requireActivity()).nextStartedActivityForResult.intent.getStringExtra("pageId"))

        val host = page.requireActivity()
        tcs.findViewById<View>(R.id.btnDetails).performClick()
        // Details open as a fragment in the same host rather than a new activity, so the host's
        // fragments are searched for one whose scripCode argument is the row's.
        waitUntil { host.supportFragmentManager.fragments.any { it is MoreInfoPagerFragment && it.arguments?.getInt("scripCode") == 11536 } }
    }
}
