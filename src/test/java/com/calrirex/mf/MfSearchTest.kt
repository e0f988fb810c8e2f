/*
 * Tests the fund search page reached from the dashboard's SIP card: search by name, the
 * return-period boxes that set the top-funds order, and the filter bottom sheet with its fund-type
 * and rating boxes, apply and reset. openSearch returns only once the first list of five schemes
 * is in and the fragment has stopped loading, so each test starts from a settled list. Expected
 * orders come from bestOver, which ranks the seed file's schemes that have enough NAVs by the
 * ratio of the latest NAV to an earlier one. Most checks wait on names(), which is read from the
 * adapter's InvestItem rows.
 */
package com.calrirex.mf

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfund.investinmf.search.MFSearchFragment
import com.calrirex.home.textsOf
import com.calrirex.mobile.waitUntil
import com.google.android.flexbox.FlexboxLayout
import contract.MFQuotePresenter
import com.google.gson.JsonParser
import com.calrirex.mobile.mutualfund.investinmf.MfCardItem
import com.xwray.groupie.GroupAdapter
import model.MfInvestOption
import n80.InvestItem
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Finding a fund: from the dashboard's invest card, a search by name, narrowed by the filter sheet's rating, to the scheme's quote. */
@RunWith(AppTestRunner::class)
class MfSearchTest : MfStandInTest() {

    /**
     * Reads names from the adapter, so rows that are off screen count too.
     */
    private fun names(page: FragmentActivity): List<String> {
        val adapter = page.findViewById<RecyclerView>(R.id.mf_search_results).adapter as GroupAdapter<*>
        return (0 until adapter.itemCount).mapNotNull { (adapter.getItem(it) as? InvestItem)?.item?.schemeName }
    }

    /**
     * The single() call needs exactly one search fragment on the page.
     */
    private fun search(page: FragmentActivity): MFSearchFragment =
        page.supportFragmentManager.fragments.filterIsInstance<MFSearchFragment>().single()

    /** The search page as the dashboard's "Start a SIP" card opens it, once its first list is in. */
    private fun openSearch(): MOSLCommonActivity {
        val dashboard = mfPage("mf_dashboard")
        val sections = dashboard.findViewById<RecyclerView>(R.id.mf_sections)
        val adapter = sections.adapter as GroupAdapter<*>
        // The invest card is the MfCardItem whose entry is an MfInvestOption of type "SIP". Its
        // position is worked out again on each call.
        val card = { (0 until adapter.itemCount).firstOrNull { (adapter.getItem(it) as? MfCardItem)?.entry.let { e -> e is MfInvestOption && e.type == "SIP" } } }
        waitUntil { card() != null }
        // The card is scrolled into view first, because only laid-out positions have a view holder
        // to click.
        sections.scrollToPosition(card()!!)
        waitUntil { sections.findViewHolderForAdapterPosition(card()!!) != null }
        sections.findViewHolderForAdapterPosition(card()!!)!!.itemView.performClick()
        val next = shadowOf(dashboard).nextStartedActivity
        assertEquals("mf_search", next.getStringExtra("pageId"))
        val page = Robolectric.buildActivity(MOSLCommonActivity::class.java, next).setup().get()
        // Waiting for loading to finish as well as for five names keeps a later load from
        // replacing the list that tests then check.
        waitUntil { names(page).size == 5 && !search(page).isLoading() }
        return page
    }

    /**
     * The search box is in the fragment's custom view, and setting its text starts a search.
     */
    private fun type(page: FragmentActivity, text: String) =
        search(page).getCustomView().findViewById<EditText>(R.id.mf_search_text).setText(text)

    /** The filter sheet the search's filter button opens, once it shows [kind]'s options. */
    private fun openSheet(page: FragmentActivity, kind: Int): Pair<androidx.fragment.app.DialogFragment, FlexboxLayout> {
        // The sheet is a child fragment of the search fragment, found by the tag
        // SortMFFilterBottomSheet.
        search(page).getCustomView().findViewById<View>(R.id.mf_search_filter).performClick()
        var sheet: androidx.fragment.app.DialogFragment? = null
        // Keeps checking until the sheet's dialog has at least one box in the given group, since
        // the options fill in after the sheet is shown.
        waitUntil {
            sheet = search(page).childFragmentManager.findFragmentByTag("SortMFFilterBottomSheet") as androidx.fragment.app.DialogFragment?
            sheet?.dialog?.findViewById<FlexboxLayout>(kind)?.childCount ?: 0 > 0
        }
        return sheet!! to sheet!!.requireDialog().findViewById(kind)
    }

    /**
     * Returns the first child's box with the given id whose text equals title exactly. first
     * throws if there is none.
     */
    private fun FlexboxLayout.box(title: String, id: Int = R.id.check_box): CheckBox =
        (0 until childCount).map { getChildAt(it).findViewById<CheckBox>(id) }.first { it.text == title }

    @Test
    fun findsAFundByNameNarrowsItByRatingAndOpensItsQuote() {
        val page = openSearch()
        type(page, "equity")
        // Among the schemes, only Bluechip matches "equity".
        waitUntil { names(page) == listOf("Bluechip Equity Fund - Growth") }

        type(page, "fund")
        // Best three-year return first.
        waitUntil { names(page).size == 5 }
        val byReturn = names(page)

        val (sheet, ratings) = openSheet(page, R.id.mf_filter_ratings)
        assertEquals(3, ratings.childCount)
        // Three rating boxes are offered. Picking "5 star" leaves the two five-star schemes, still
        // in their return order.
        ratings.box("5 star").performClick()
        sheet.requireDialog().findViewById<View>(R.id.mf_filter_apply).performClick()
        waitUntil { names(page) == byReturn.filter { it == "Bluechip Equity Fund - Growth" || it == "Tax Saver ELSS Fund - Growth" } }

        val list = page.findViewById<RecyclerView>(R.id.mf_search_results)
        // The indexes from names() are used as adapter positions, which holds while the adapter
        // holds only InvestItem rows.
        val row = names(page).indexOf("Tax Saver ELSS Fund - Growth")
        list.scrollToPosition(row)
        waitUntil { list.findViewHolderForAdapterPosition(row) != null }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val quote = shadowOf(page).nextStartedActivity
        assertEquals("mf_quote", quote.getStringExtra("pageId"))
        // Tax Saver ELSS reaches the quote as scheme MF105.
        assertEquals("MF105", quote.getParcelableExtra<MFNavigationInfo>(MFQuotePresenter.NAVIGATION_INFO)!!.schemeCode)
    }

    /** The open schemes' names, best return over the last [months] first, from the seeded NAVs. */
    private fun bestOver(months: Int): List<String> =
        JsonParser.parseString(File("stubs/server/seed/mf.json").readText()).asJsonObject.getAsJsonArray("schemes")
            .map { it.asJsonObject }.filter { it.getAsJsonArray("navs").size() > months }
            .sortedByDescending { s -> s.getAsJsonArray("navs").let { it.last().asJsonArray[1].asDouble / it[it.size() - 1 - months].asJsonArray[1].asDouble } }
            .map { it.get("schemeName").asString }

    @Test
    fun aReturnPeriodOrdersTheTopFundsAndStaysChosen() {
        val page = openSearch()
        val periods = page.findViewById<FlexboxLayout>(R.id.mf_search_periods)
        // The first list is ordered by three-year return, and the 3Y box starts checked.
        assertEquals(bestOver(36), names(page))
        assertTrue(periods.box("3Y", R.id.mf_return_filter_box).isChecked)

        // Picking 1Y reorders the list by one-year return and unchecks 3Y.
        periods.box("1Y", R.id.mf_return_filter_box).performClick()
        waitUntil { names(page) == bestOver(12) && !search(page).isLoading() }
        assertFalse(periods.box("3Y", R.id.mf_return_filter_box).isChecked)

        // The chosen period can't be unchosen by tapping it again.
        periods.box("1Y", R.id.mf_return_filter_box).performClick()
        assertTrue(periods.box("1Y", R.id.mf_return_filter_box).isChecked)
    }

    @Test
    fun theSheetShowsTheFiltersAppliedAndResetClearsThem() {
        val page = openSearch()
        val heading = page.findViewById<TextView>(R.id.mf_search_type)
        // The heading shows whether any filters are applied.
        assertEquals("Top funds", heading.text.toString())
        // Debt on its own leaves one scheme and changes the heading.
        val (sheet, classes) = openSheet(page, R.id.mf_filter_fund_types)
        classes.box("Debt").performClick()
        sheet.requireDialog().findViewById<View>(R.id.mf_filter_apply).performClick()
        waitUntil { names(page) == listOf("Short Term Debt Fund - Growth") && heading.text.toString() == "Top funds by your filters" }

        val (again, shown) = openSheet(page, R.id.mf_filter_fund_types)
        // Reopening the filter builds a new sheet, yet Debt shows as checked, so the applied
        // filters outlive each sheet.
        assertTrue(again !== sheet)
        assertTrue(shown.box("Debt").isChecked)
        again.requireDialog().findViewById<View>(R.id.mf_filter_reset).performClick()
        // Reset unchecks the boxes at once, and the list changes back only on apply.
        assertFalse(shown.box("Debt").isChecked)
        again.requireDialog().findViewById<View>(R.id.mf_filter_apply).performClick()
        waitUntil { names(page).size == 5 && heading.text.toString() == "Top funds" }
    }

    @Test
    fun aSearchTheFiltersLeaveNoFundForShowsTheEmptyList() {
        val page = openSearch()
        type(page, "fund")
        waitUntil { names(page).size == 5 }
        val (sheet, classes) = openSheet(page, R.id.mf_filter_fund_types)
        // Equity together with "4 star" leaves only Midcap.
        classes.box("Equity").performClick()
        sheet.requireDialog().findViewById<FlexboxLayout>(R.id.mf_filter_ratings).box("4 star").performClick()
        sheet.requireDialog().findViewById<View>(R.id.mf_filter_apply).performClick()
        waitUntil { names(page) == listOf("Midcap Opportunities Fund - Growth") }

        // No hybrid scheme has four stars.
        val (again, shown) = openSheet(page, R.id.mf_filter_fund_types)
        // Swapping Equity for Hybrid while "4 star" stays checked leaves no scheme, so the
        // empty-list message is expected.
        shown.box("Equity").performClick()
        shown.box("Hybrid").performClick()
        again.requireDialog().findViewById<View>(R.id.mf_filter_apply).performClick()
        waitUntil { names(page).isEmpty() && page.getString(R.string.list_empty) in textsOf(page.findViewById(R.id.mf_search_results)) }
    }

    @Test
    fun clearingTheFiltersUnchecksTheChosenPeriod() {
        val page = openSearch()
        val periods = page.findViewById<FlexboxLayout>(R.id.mf_search_periods)
        assertTrue(periods.box("3Y", R.id.mf_return_filter_box).isChecked)
        // Clearing the filter selections on the fragment also unchecks the 3Y period box that was
        // checked.
        search(page).clearFilterSelections()
        assertFalse(periods.box("3Y", R.id.mf_return_filter_box).isChecked)
    }
}
