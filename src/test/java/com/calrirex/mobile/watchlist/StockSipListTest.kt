/*
 * Exercises the stock SIP page inside MOSLCommonActivity against the local server. It covers the
 * notification menu item, putting a recommendation into the SIP cart and taking it out, sorting
 * from the sort sheet, and filtering by a fundamental score. Each test logs in, opens the page by
 * its pageId and waits for the rows, since loads are asynchronous. Cart changes are checked twice:
 * on the row button's text and in the server's stored cart. openSortFilter returns only the sheet
 * its own tap opened, so a test can reopen the sheet and inspect the choices it restores.
 */
package com.calrirex.mobile.watchlist

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.watchlist.filtersort.SortFilterWatchlistPager
import com.calrirex.mobile.watchlist.stocksip.StockSipFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** The stock SIP list from the page host: a scrip goes into the SIP cart and out again, as the stand-in keeps it. */
@RunWith(AppTestRunner::class)
class StockSipListTest {

    /**
     * A new server is started for each test instance and stopped by tearDown, so the stored cart
     * starts fresh every test.
     */
    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    /**
     * The symbols in the server's stored SIP cart, in order.
     */
    private fun cart() = server.kept("StockSip/CartScrips").map { it.asJsonObject.get("symbol").asString }

    private fun openPage(): StockSipFragment {
        logInCustomer()
        val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "stocksiphome")
        val activity = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.findFragmentByTag("stocksiphome") as StockSipFragment
    }

    /** Taps the filter icon and waits for the sort/filter sheet it opens. */
    private fun StockSipFragment.openSortFilter(): SortFilterWatchlistPager {
        // Sheets already attached are noted before the tap, so the wait below accepts only a newly
        // created one; without this, reopening the sheet could return the earlier sheet.
        val shown = childFragmentManager.fragments.filterIsInstance<SortFilterWatchlistPager>()
        requireView().findViewById<View>(R.id.ivStockSipFilter).performClick()
        lateinit var sheet: SortFilterWatchlistPager
        waitUntil { childFragmentManager.fragments.filterIsInstance<SortFilterWatchlistPager>().lastOrNull()?.takeIf { it !in shown }?.also { sheet = it }?.view != null }
        return sheet
    }

    @Test
    fun theMenusNotificationsOpenTheNotificationsPage() {
        val page = openPage()
        page.onOptionsItemSelected(RoboMenuItem(R.id.nav_notification))
        // The notification page is started for a result, with its pageId as an extra, so it is
        // read from the next intent started for result.
        assertEquals("notification", shadowOf(page.requireActivity()).nextStartedActivityForResult.intent.getStringExtra("pageId"))
    }

    @Test
    fun addsARecommendationToTheCartAndTakesItOut() {
        val page = openPage()
        val rows = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The rows come first; the cart, loaded after them, sets each row's button.
        waitUntil { rows.childCount == 3 && !page.section.isLoading() }
        // Row 1 is TCS, as the cart assertion shows; the lambda fetches the button again because a
        // click can rebind the row.
        val cartButton = { rows.getChildAt(1).findViewById<Button>(R.id.btnSipCart) }

        cartButton().performClick()
        // Waiting on the button text before reading the cart gives the add request time to finish
        // first.
        waitUntil { cartButton().text == "In cart" }
        assertEquals(listOf("TCS"), cart())

        // A second click on the same row takes the scrip out, leaving the stored cart empty.
        cartButton().performClick()
        waitUntil { cartButton().text == "Add to cart" }
        assertEquals(emptyList<String>(), cart())
    }

    @Test
    fun sortsTheListFromTheSortSheetWithoutTheWatchlistOnlyTabs() {
        val page = openPage()
        val rows = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { rows.childCount == 3 }
        val sheet = page.openSortFilter()
        // This sheet has two tabs, where the watchlist page's sheet has four.
        assertEquals(2, sheet.binding.tabSortFilter.tabCount)
        val sorts = sheet.requireView().findViewById<RecyclerView>(R.id.legItems)
        // Three sort rows are shown; the first sorts by name.
        waitUntil { sorts.childCount == 3 }
        // Name, Z - A
        sorts.getChildAt(0).findViewById<RadioButton>(R.id.rbDescending).performClick()
        sheet.binding.txtDone.performClick()
        val symbols = { (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.txtSipSymbol).text.toString() } }
        // Z - A by name turns the starting order INFY, TCS, RELIANCE into TCS, RELIANCE, INFY.
        waitUntil { symbols() == listOf("TCS", "RELIANCE", "INFY") }
        // The circle beside the filter icon shows once a sort has been applied.
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.ivStockSipCircle).visibility)
    }

    @Test
    fun filtersTheListByAFundamentalScoreKeptOnReopeningAndClearsTheFilter() {
        val page = openPage()
        val rows = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { rows.childCount == 3 && !page.section.isLoading() }
        var sheet = page.openSortFilter()
        // Tab 1 holds the fundamental scores, and its first row's checkbox is Quality.
        sheet.binding.tabSortFilter.getTabAt(1)!!.select()
        // The checkbox is looked up again each time because the tab's list is recreated; it is
        // null until that list is laid out.
        val quality = { sheet.requireView().findViewById<RecyclerView>(R.id.legItems).getChildAt(0)?.findViewById<CheckBox>(R.id.cbFundamental) }
        waitUntil { quality() != null }
        // Quality: Good
        quality()!!.performClick()
        sheet.binding.txtDone.performClick()
        val symbols = { (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.txtSipSymbol).text.toString() } }
        // Of the three scrips, only INFY passes Quality: Good.
        waitUntil { symbols() == listOf("INFY") && !page.section.isLoading() }
        val mark = page.requireView().findViewById<View>(R.id.ivStockSipCircle)
        assertEquals(View.VISIBLE, mark.visibility)

        // the sheet opens again with the score ticked; Reset and Done leave the list whole
        sheet = page.openSortFilter()
        // The kept score badges the fundamentals tab as soon as the sheet reopens, before the tab
        // is selected.
        assertEquals(true, sheet.binding.tabSortFilter.getTabAt(1)!!.badge?.isVisible)
        sheet.binding.tabSortFilter.getTabAt(1)!!.select()
        waitUntil { quality() != null }
        assertEquals(true, quality()!!.isChecked)
        // Reset alone restores the full list in its first order and hides the circle, without Done
        // being pressed.
        sheet.binding.txtReset.performClick()
        waitUntil { symbols() == listOf("INFY", "TCS", "RELIANCE") && !page.section.isLoading() }
        assertEquals(View.GONE, mark.visibility)
        // Done after Reset keeps the whole list; the final wait lets any reload finish before the
        // symbols are compared.
        sheet.binding.txtDone.performClick()
        waitUntil { !page.section.isLoading() }
        assertEquals(listOf("INFY", "TCS", "RELIANCE"), symbols())
    }
}
