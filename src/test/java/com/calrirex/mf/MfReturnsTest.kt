/*
 * Tests the returns calculator from end to end. It reaches the calculator from the dashboard's
 * returns card through a name search, then checks the SIP and lumpsum answers against figures
 * recomputed here from the same seed file of NAVs. Helpers find rows in a Groupie adapter by item
 * class, scroll a row into view to get its view, fill in and submit the calculator form, and read
 * the visible result. The last tests cover an amount under the scheme's least and the
 * past-calculation rows on the search page, which searchWithOnePastCalculation prepares by running
 * one calculation first.
 */
package com.calrirex.mf

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.mutualfund.investinmf.MfCardItem
import com.calrirex.mobile.mutualfund.investinmf.calculatereturn.search.ReturnSearchFragment
import com.calrirex.mobile.messageText
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.waitUntil
import com.google.gson.JsonParser
import com.xwray.groupie.GroupAdapter
import model.MfBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import q70.CalculateItem
import s70.RecentSearchItem
import s70.SearchResultItem
import java.io.File
import java.util.Locale

/** The returns calculator: from the dashboard's returns card, a scheme found by name, its returns from the seeded NAVs. */
@RunWith(AppTestRunner::class)
class MfReturnsTest : MfStandInTest() {

    /** The seeded NAVs of [schemeCode], the latest last. */
    private fun navs(schemeCode: String): List<Double> =
        JsonParser.parseString(File("stubs/server/seed/mf.json").readText()).asJsonObject.getAsJsonArray("schemes")
            .map { it.asJsonObject }.first { it.get("schemeCode").asString == schemeCode }
            .getAsJsonArray("navs").map { it.asJsonArray[1].asDouble }

    /**
     * Rounds to two places and then formats with English grouping, so 1234567.891 becomes
     * ₹1,234,567.89.
     */
    private fun money(v: Double) = "₹" + String.format(Locale.ENGLISH, "%,.2f", Math.round(v * 100) / 100.0)

    /** The answer's text for [invested] now worth [worth] (both as the server rounds them). */
    private fun answer(invested: Double, worth: Double): String {
        // Both figures are rounded before the gain and its percentage are taken. For example,
        // 72,000 invested and worth 80,000 give "Gain ₹8,000.00 (11.11%)".
        val i = Math.round(invested * 100) / 100.0
        val w = Math.round(worth * 100) / 100.0
        return "Invested ${money(i)}\nWorth now ${money(w)}\nGain ${money(w - i)} (${String.format(Locale.ENGLISH, "%.2f", (w - i) / i * 100)}%)"
    }

    /**
     * Returns adapter positions, not child indexes, of the items of the given class. It counts
     * every item in the adapter, including items that are not laid out.
     */
    private fun <T> rows(list: RecyclerView, type: Class<T>): List<Int> {
        val adapter = list.adapter as GroupAdapter<*>
        return (0 until adapter.itemCount).filter { type.isInstance(adapter.getItem(it)) }
    }

    /**
     * Scrolls first because only laid-out positions have a view holder. The position must be
     * within the adapter.
     */
    private fun rowView(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Opens the calculator for schemeCode directly, skipping the search, with the same pageId and
     * extra that a search result starts.
     */
    private fun calculator(schemeCode: String): MOSLCommonActivity = Robolectric.buildActivity(MOSLCommonActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "mf_return_dashboard")
            .putExtra("schemeCode", schemeCode)).setup().get()

    /** The calculator's form on [page], once the page has loaded. */
    private fun form(page: FragmentActivity): View {
        val list = page.findViewById<RecyclerView>(R.id.mf_return_container)
        // The single() call below needs exactly one calculator item in the list.
        waitUntil { rows(list, CalculateItem::class.java).isNotEmpty() }
        return rowView(list, rows(list, CalculateItem::class.java).single())
    }

    /**
     * The mode is clicked first, then the amount and the years are set, and Calculate comes last.
     * The years must be 1, 3 or 5, because getValue throws for any other key.
     */
    private fun calculate(form: View, amount: String, years: Int, sip: Boolean) {
        form.findViewById<View>(if (sip) R.id.mf_return_sip else R.id.mf_return_lumpsum).performClick()
        form.findViewById<EditText>(R.id.mf_return_amount).setText(amount)
        form.findViewById<View>(mapOf(1 to R.id.mf_return_1y, 3 to R.id.mf_return_3y, 5 to R.id.mf_return_5y).getValue(years)).performClick()
        form.findViewById<View>(R.id.mf_return_calculate).performClick()
    }

    /**
     * Gives null while the result view is hidden, so callers can wait for any answer with != null.
     */
    private fun result(page: FragmentActivity): String? {
        val list = page.findViewById<RecyclerView>(R.id.mf_return_container)
        val text = rowView(list, rows(list, CalculateItem::class.java).single()).findViewById<TextView>(R.id.mf_return_result)
        return text.text.toString().takeIf { text.visibility == View.VISIBLE }
    }

    @Test
    fun theReturnsCardFindsASchemeAndItsSipIsWorkedOutFromTheSeededNavs() {
        val dashboard = mfPage("mf_dashboard")
        val sections = dashboard.findViewById<RecyclerView>(R.id.mf_sections)
        val adapter = sections.adapter as GroupAdapter<*>
        // The returns card is found by its banner's pageId, and its adapter position is kept so
        // that rowView can scroll to it.
        val card = { (0 until adapter.itemCount).firstOrNull { (adapter.getItem(it) as? MfCardItem)?.entry.let { e -> e is MfBanner && e.pageId == "mfreturnsearch" } } }
        waitUntil { card() != null }
        rowView(sections, card()!!).performClick()
        val next = shadowOf(dashboard).nextStartedActivity
        assertEquals("mfreturnsearch", next.getStringExtra("pageId"))
        val search = Robolectric.buildActivity(MOSLCommonActivity::class.java, next).setup().get()
        val fragment = search.supportFragmentManager.fragments.filterIsInstance<ReturnSearchFragment>().single()
        // The search box is reached through the fragment's custom view, and typing "bluechip"
        // starts the search.
        fragment.getCustomView().findViewById<EditText>(R.id.mf_return_search_text).setText("bluechip")
        val list = search.findViewById<RecyclerView>(R.id.mf_return_list)
        // Exactly one scheme matches, and its row opens the calculator for MF101.
        waitUntil { rows(list, SearchResultItem::class.java).size == 1 }
        rowView(list, rows(list, SearchResultItem::class.java).single()).performClick()
        val opened = shadowOf(search).nextStartedActivity
        assertEquals("mf_return_dashboard", opened.getStringExtra("pageId"))
        assertEquals("MF101", opened.getStringExtra("schemeCode"))

        val page = Robolectric.buildActivity(MOSLCommonActivity::class.java, opened).setup().get()
        calculate(form(page), "2000", 3, sip = true)
        // A SIP buys units each month for three years at that month's NAV.
        val navs = navs("MF101")
        // navs.last() is the latest NAV, so the 36 months bought are the indexes size−2 down to
        // size−37. Each 2,000 buys 2000/NAV units, and the total is valued at the latest NAV
        // against the 72,000 paid.
        val units = (1..36).sumOf { 2000 / navs[navs.size - 1 - it] }
        waitUntil { result(page) == answer(2000.0 * 36, units * navs.last()) }
    }

    @Test
    fun aLumpsumIsWorthItsUnitsAtTheNavThatManyYearsBack() {
        val page = calculator("MF103")
        calculate(form(page), "10000", 5, sip = false)
        val navs = navs("MF103")
        // Sixty monthly NAVs back is five years. The 10,000 buys units at that NAV, and they are
        // valued at the latest NAV.
        waitUntil { result(page) == answer(10000.0, 10000 / navs[navs.size - 1 - 60] * navs.last()) }
    }

    @Test
    fun anAmountUnderTheSchemesLeastIsRefusedWithThatLeast() {
        val page = calculator("MF103")
        val form = form(page)
        // The first answer is read before submitting so that it can be compared after the refusal.
        val shown = result(page)
        calculate(form, "400", 1, sip = true)
        // The refusal comes as a dialog whose message ends with the scheme's least, here ₹1,000
        // for MF103.
        assertTrue(shownDialog().messageText.endsWith("₹1,000"))
        // No calculation: the page's first answer (its default SIP) stays.
        assertEquals(shown, result(page))
    }

    @Test
    fun aCalculationIsOfferedAgainOnTheSearch() {
        val (search, list) = searchWithOnePastCalculation()
        val row = rows(list, RecentSearchItem::class.java).single()
        // Tapping the row opens it, which is what shows its again button. The view is looked up
        // again after the click.
        rowView(list, row).performClick()
        val again = rowView(list, row).findViewById<View>(R.id.mf_return_recent_again)
        waitUntil { again.visibility == View.VISIBLE }
        // The again button starts the calculator for the past calculation's scheme, MF104.
        again.performClick()
        val opened = shadowOf(search).nextStartedActivity
        assertEquals("mf_return_dashboard", opened.getStringExtra("pageId"))
        assertEquals("MF104", opened.getStringExtra("schemeCode"))
    }

    @Test
    fun anOpenedCalculationStaysOpenWhenThePastOnesLoadAgain() {
        val (search, list) = searchWithOnePastCalculation()
        val adapter = list.adapter as GroupAdapter<*>
        rowView(list, rows(list, RecentSearchItem::class.java).single()).performClick()
        // The item object is kept so that a reloaded item can be told apart by identity, even if
        // it would compare equal.
        val opened = adapter.getItem(rows(list, RecentSearchItem::class.java).single())
        // The history section's retry starts the page again.
        search.supportFragmentManager.fragments.filterIsInstance<ReturnSearchFragment>().single().presenter.start()
        // Waits until the one row holds a different item object, so the check below is made on the
        // reloaded row.
        waitUntil { rows(list, RecentSearchItem::class.java).singleOrNull()?.let { adapter.getItem(it) !== opened } == true }
        val again = rowView(list, rows(list, RecentSearchItem::class.java).single()).findViewById<View>(R.id.mf_return_recent_again)
        // The opened state carries over to the reloaded item, so the again button stays visible
        // without another tap.
        assertEquals(View.VISIBLE, again.visibility)
    }

    /** One calculation made on the calculator, then the search page listing it as the one past calculation. */
    private fun searchWithOnePastCalculation(): Pair<MOSLCommonActivity, RecyclerView> {
        val page = calculator("MF104")
        // One lumpsum over a year on MF104 makes the single past calculation that the search then
        // lists.
        calculate(form(page), "5000", 1, sip = false)
        waitUntil { result(page) != null }
        val search = mfPage("mfreturnsearch")
        val list = search.findViewById<RecyclerView>(R.id.mf_return_list)
        waitUntil { rows(list, RecentSearchItem::class.java).size == 1 }
        return search to list
    }
}
