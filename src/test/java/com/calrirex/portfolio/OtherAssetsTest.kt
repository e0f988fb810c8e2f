/*
 * Each test opens one of the other-asset pages with openPage, or reaches one from a clicked row,
 * and checks the titles and figures its lists show. A click that leaves a page is read as the next
 * started activity, and its extras open the detail page in a second activity. The alternate-asset
 * and events pages are checked again after a tab is selected. One test detaches the PMS detail
 * page while it loads and checks that its list stops changing.
 */
package com.calrirex.portfolio

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.waitUntil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.portfolio.pms.detail.PMSDetailFragment
import org.robolectric.Shadows.shadowOf

/**
 * The other assets' pages: PMS schemes and their detail, structured products that open to show
 * their facts, and the sheet of ways to complete the portfolio.
 */
@RunWith(AppTestRunner::class)
class OtherAssetsTest : CustomerPageTest() {

    @Test
    fun schemeOpensItsDetails() {
        val activity = openPage("portfolio_pms")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The first title reads "2 schemes", followed by the two schemes.
        assertEquals(listOf("2 schemes", "Value Strategy", "Emerging Leaders"), list.titles(3))
        // The change of -9,000.00 is -3.00% of 300,000.00.
        assertEquals("-9,000.00 (-3.00%)", list.getChildAt(2).findViewById<TextView>(R.id.pf_change).text.toString())

        // Row 1, the first scheme, leads to the detail page with pageId "pms_details".
        list.getChildAt(1).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("pms_details", opened.getStringExtra("pageId"))

        // The started Intent's extras are copied into a new Intent, so the detail page opens with
        // what the click passed.
        val detail = openPage("pms_details", Intent().putExtras(opened))
        val rows = detail.findViewById<RecyclerView>(R.id.rv)
        // Row 4 is Return, and its value reads 12.40%.
        assertEquals("Return", rows.titles(5)[4])
        assertEquals("12.40%", rows.getChildAt(4).findViewById<TextView>(R.id.pf_value).text.toString())
        // The detail activity's title is the scheme's name.
        assertEquals("Value Strategy", detail.title)
    }

    @Test
    fun schemeDetailsLeftWhileLoadingShowNoLaterRows() {
        val activity = openPage("portfolio_pms")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // titles(3) is called here, as in schemeOpensItsDetails, before row 1 is clicked; its
        // result is not used.
        list.titles(3)
        list.getChildAt(1).performClick()
        val detail = openPage("pms_details", Intent().putExtras(shadowOf(activity).nextStartedActivity))
        // Called again for the detail's rows before the fragment is detached; its result is not
        // used.
        detail.findViewById<RecyclerView>(R.id.rv).titles(5)
        val page = detail.supportFragmentManager.fragments.filterIsInstance<PMSDetailFragment>().single()
        // The details are shown again, as when their page comes back, and left before their facts arrive.
        page.parentFragmentManager.beginTransaction().detach(page).commitNow()
        page.parentFragmentManager.beginTransaction().attach(page).commitNow()
        // The list is taken after reattaching, because the fragment gets a new view then.
        val rows = page.requireView().findViewById<RecyclerView>(R.id.rv)
        // The count shown just before the second detach is the one the list must keep.
        val shown = rows.adapter!!.itemCount
        page.parentFragmentManager.beginTransaction().detach(page).commitNow()
        // Their facts would be in by now.
        Thread.sleep(500)
        // An always-true wait, so whatever waitUntil runs while polling runs once before the count
        // is read again.
        waitUntil { true }
        // The count must not grow once the page has been detached.
        assertEquals(shown, rows.adapter!!.itemCount)
    }

    @Test
    fun structuredProductOpensToShowItsFacts() {
        val list = openPage("portfolio_structured_product").findViewById<RecyclerView>(R.id.recyclerView)
        // One product is listed.
        assertEquals(listOf("Nifty Linked Debenture"), list.titles(1))
        list.getChildAt(0).performClick()
        // Clicking the row opens its five facts inside the row itself.
        waitUntil { list.getChildAt(0).findViewById<ViewGroup>(R.id.pf_details).childCount == 5 }
        val maturity = list.getChildAt(0).findViewById<ViewGroup>(R.id.pf_details).getChildAt(0)
        // The first fact is the maturity date.
        assertEquals("31 Mar 2027", maturity.findViewById<TextView>(R.id.pf_value).text.toString())
    }

    @Test
    fun restructureActionOpensItsPage() {
        val activity = openPage("portfolio_restructure")
        val actions = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { actions.childCount == 2 }
        // Row 0 is the first of the two actions.
        assertEquals("Add holdings held elsewhere", (actions.getChildAt(0) as TextView).text.toString())
        actions.getChildAt(0).performClick()
        // Its click starts the page with pageId "nonmofslportfolio".
        assertEquals("nonmofslportfolio", shadowOf(activity).nextStartedActivity.getStringExtra("pageId"))
    }

    @Test
    fun alternateAssetsShowTotalsAndAKindTabEach() {
        val activity = openPage("portfolio_alternate_asset")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The first title is "Asset", followed by the two assets.
        assertEquals(listOf("Asset", "Sovereign Gold Bond 2029", "Realty Fund II"), list.titles(3))
        val overview = activity.findViewById<View>(R.id.pf_overview)
        // The overview's change of -7,800.00 is -3.12% of 250,000.00.
        assertEquals("-7,800.00 (-3.12%)", overview.findViewById<TextView>(R.id.pf_change).text.toString())
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // One tab covers all assets and one covers each kind, each with its count.
        assertEquals(listOf("All (2)", "Bonds (1)", "Alternative investment funds (1)"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun aKindsTabShowsItsAssetsAndTotalsAndStaysPicked() {
        val activity = openPage("portfolio_alternate_asset")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.titles(3)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // Selecting the Bonds tab filters the list and recomputes the overview.
        tabs.getTabAt(1)!!.select()
        assertEquals(listOf("Asset", "Sovereign Gold Bond 2029"), list.titles(2))
        // For the bond alone, the change of 4,200.00 is 8.40% of 50,000.00.
        assertEquals("4,200.00 (8.40%)", activity.findViewById<View>(R.id.pf_overview).findViewById<TextView>(R.id.pf_change).text.toString())
        // The selected position still points to the Bonds tab.
        assertEquals("Bonds (1)", tabs.getTabAt(tabs.selectedTabPosition)!!.text.toString())
    }

    @Test
    fun eventsOfTheSelectedKindWithinTheDates() {
        val activity = openPage("portfolio_events")
        val tabs = activity.findViewById<TabLayout>(R.id.tlEvent)
        waitUntil { tabs.tabCount == 3 }
        // Once the tabs arrive, the main looper is advanced 300 ms so delayed work runs before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val list = activity.findViewById<RecyclerView>(R.id.rvEvents)
        assertEquals(listOf("INFY"), list.titles(1))
        assertEquals("Dividend events on your holdings", activity.findViewById<TextView>(R.id.lyEventDetail).text.toString())

        tabs.getTabAt(1)!!.select()
        // The wait ends when the detail text starts with "Bonus" after tab 1 is picked, and the
        // list then shows RELIANCE.
        waitUntil { activity.findViewById<TextView>(R.id.lyEventDetail).text.startsWith("Bonus") }
        assertEquals(listOf("RELIANCE"), list.titles(1))
    }
}
