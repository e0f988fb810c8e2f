/*
 * Opens theme-scanner pages from the dashboard's scanner cards and checks their scheme lists, tab
 * switching, paged search, rating filter and the quote a scheme opens. Expected orders come from
 * bestOver, which ranks the seed file's open schemes of a category by the ratio of the latest NAV
 * to the NAV a given number of months earlier. names reads scheme names straight from the Groupie
 * adapter, so it sees items that are not yet laid out. Clicks go through view holders, which must
 * be on screen first.
 */
package com.calrirex.mf

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.waitUntil
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.mutualfund.investinmf.search.RatingFilterView
import com.google.gson.JsonParser
import com.xwray.groupie.GroupAdapter
import contract.MFQuotePresenter
import i80.SchemeListItem
import model.MfScanner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The theme scanners: from the dashboard's scanner card to the scanner's schemes, its tabs, a paged search, its filter and a scheme's quote. */
@RunWith(AppTestRunner::class)
class MfScannerTest : MfStandInTest() {

    /**
     * The list is looked up on each call because it can be absent while the filter is open; the
     * filter tests check it for null.
     */
    private fun list(page: FragmentActivity) = page.findViewById<RecyclerView>(R.id.mf_scanner_schemes)

    private fun names(page: FragmentActivity): List<String> {
        val adapter = list(page).adapter as GroupAdapter<*>
        // Only SchemeListItem entries count, so any other rows in the adapter are skipped.
        return (0 until adapter.itemCount).mapNotNull { (adapter.getItem(it) as? SchemeListItem)?.scheme?.schemeName }
    }

    /** The open schemes of [category], best return over the last [months] first, from the seeded NAVs. */
    private fun bestOver(category: String, months: Int): List<String> =
        JsonParser.parseString(File("stubs/server/seed/mf.json").readText()).asJsonObject.getAsJsonArray("schemes")
            .map { it.asJsonObject }.filter { it.get("category").asString == category && it.get("closeDate").isJsonNull }
            .sortedByDescending { s -> s.getAsJsonArray("navs").let { it.last().asJsonArray[1].asDouble / it[it.size() - 1 - months].asJsonArray[1].asDouble } }
            .map { it.get("schemeName").asString }

    /** The scanner page as the dashboard's card for [title] opens it, once its schemes are in. */
    private fun openScanner(title: String): MOSLCommonActivity {
        // Picks the card whose model is an MfScanner with this title, and expects the page opened
        // to be mf_scanner_details.
        val page = openDashboardCard("mf_scanner_details") { it is MfScanner && it.title == title }
        waitUntil { names(page).isNotEmpty() }
        return page
    }

    @Test
    fun aScannerCardListsItsSchemesAndASearchPagesThroughThemToAQuote() {
        val page = openScanner("Equity funds")
        val tabs = page.findViewById<TabLayout>(R.id.mf_scanner_tabs)
        // The lists are compared as sets, so only the contents are checked here, not the scanner's
        // own order: the category's open schemes.
        assertEquals(bestOver("Equity", 36).toSet(), names(page).toSet())
        assertEquals(listOf("Equity funds", "Debt funds", "Hybrid funds"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The Equity card's tab is position 0, and the selection can lag behind the tabs being
        // made, so it is awaited.
        waitUntil { tabs.selectedTabPosition == 0 }

        // A search lists two schemes a page, each page by its best three-year return first; view all adds the next page.
        page.findViewById<EditText>(R.id.mf_scanner_search).setText("fund")
        // "fund" matches more than two schemes, so the first page stops at two.
        waitUntil { names(page).size == 2 }
        val first = names(page)
        // The first page keeps the best-three-year order: the expected ranking filtered down to
        // the two names shown must equal them.
        assertEquals(bestOver("Equity", 36).filter { it in first }, first)
        page.findViewById<TextView>(R.id.mf_scanner_view_all).performClick()
        // View all appends the next page instead of replacing it, so the first two names stay in
        // place.
        waitUntil { names(page).size == 3 }
        assertEquals(first, names(page).take(2))

        waitUntil { list(page).findViewHolderForAdapterPosition(0) != null }
        // Clicks the row at adapter position 0, and the quote intent must carry that row's scheme
        // code.
        list(page).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val quote = shadowOf(page).nextStartedActivity
        assertEquals("mf_quote", quote.getStringExtra("pageId"))
        assertEquals((list(page).adapter as GroupAdapter<*>).getItem(0).let { (it as SchemeListItem).scheme.schemeCode },
            quote.getParcelableExtra<MFNavigationInfo>(MFQuotePresenter.NAVIGATION_INFO)!!.schemeCode)
    }

    @Test
    fun anotherTabListsThatScannersSchemesAndEndsTheSearch() {
        val page = openScanner("Equity funds")
        val search = page.findViewById<EditText>(R.id.mf_scanner_search)
        search.setText("bluechip")
        waitUntil { names(page) == listOf("Bluechip Equity Fund - Growth") }

        val tabs = page.findViewById<TabLayout>(R.id.mf_scanner_tabs)
        tabs.getTabAt(1)!!.select()
        // Tab 1 lists the Debt scanner's scheme with no search applied, and the search box is
        // emptied.
        waitUntil { names(page) == listOf("Short Term Debt Fund - Growth") }
        assertEquals("", search.text.toString())
    }

    @Test
    fun theFilterMenuNarrowsTheScannersSchemesToTheCheckedRating() {
        val page = openScanner("Equity funds")
        // The filter opens from the options menu, and its rating boxes are built afterwards, so
        // they are awaited.
        shadowOf(page).clickMenuItem(R.id.nav_filter)
        val ratings = { page.findViewById<FlexboxLayout>(R.id.mf_scanner_filter_ratings)?.let { box -> (0 until box.childCount).map { box.getChildAt(it) as RatingFilterView } }.orEmpty() }
        waitUntil { ratings().isNotEmpty() }
        // Checking "4 star" and applying goes back to the scheme list. The wait then checks
        // list(page) for null, since the list can be absent in between.
        ratings().first { it.binding.filterCheckBox.text == "4 star" }.binding.filterCheckBox.performClick()
        page.findViewById<View>(R.id.mf_scanner_filter_apply).performClick()

        // Back on the scanner, only its four-star scheme is left.
        waitUntil { list(page) != null && names(page) == listOf("Midcap Opportunities Fund - Growth") }
    }

    @Test
    fun theFilterNarrowsTheTabOnScreenWhichStaysSelected() {
        val page = openScanner("Hybrid funds")
        // The tab layout is read through a lambda each time, since it is looked up again after the
        // filter.
        val tabs = { page.findViewById<TabLayout>(R.id.mf_scanner_tabs) }
        // The card's tab is selected a moment after the tabs are made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The Hybrid card selects tab 2, and tab 0 is then picked by hand before filtering.
        assertEquals(2, tabs().selectedTabPosition)
        tabs().getTabAt(0)!!.select()
        waitUntil { names(page).toSet() == bestOver("Equity", 36).toSet() }

        shadowOf(page).clickMenuItem(R.id.nav_filter)
        val ratings = { page.findViewById<FlexboxLayout>(R.id.mf_scanner_filter_ratings)?.let { box -> (0 until box.childCount).map { box.getChildAt(it) as RatingFilterView } }.orEmpty() }
        waitUntil { ratings().isNotEmpty() }
        ratings().first { it.binding.filterCheckBox.text == "5 star" }.binding.filterCheckBox.performClick()
        page.findViewById<View>(R.id.mf_scanner_filter_apply).performClick()

        // Back on the scanner, the Equity tab shows its five-star schemes.
        waitUntil {
            // The main looper is advanced inside the condition so that delayed work can run
            // between checks. The filter must keep tab 0 selected while narrowing it to its
            // five-star schemes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            list(page) != null && names(page).toSet() == setOf("Bluechip Equity Fund - Growth", "Tax Saver ELSS Fund - Growth") && tabs().selectedTabPosition == 0
        }
    }
}
