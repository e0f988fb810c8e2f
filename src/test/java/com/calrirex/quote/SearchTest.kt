/*
 * Exercises scrip search under Robolectric against the startStandIn server, partly through the UI
 * and partly through direct HTTP. search opens the search page and waits for a symbol's row.
 * searchFrom opens another page, taps its search bar and returns the intent that bar started for a
 * result; search then uses that intent to launch the page. back closes the search and hands its
 * result to the opener, whose list then shows the change. The history and ordering tests skip the
 * UI and read what the server keeps through symbols and open.
 */
package com.calrirex.quote

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.quote.search.SearchFragment
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.watchlist.kept
import com.calrirex.mobile.watchlist.logInCustomer
import com.xwray.groupie.GroupAdapter
import sections.ListMessageItem
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.AppSettings

/** The scrip search: results from the scrip master by the typed text, and the history kept per customer. */
@RunWith(AppTestRunner::class)
class SearchTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    /**
     * Symbols of the JSON objects the server keeps at path, in the server's order.
     */
    private fun symbols(path: String) = server.kept(path).map { it.asJsonObject.get("symbol").asString }

    private fun open(exchangeCode: Int, scripCode: Int) {
        // Records an opened scrip in the history with a POST as customer C001; any answer other
        // than 200 fails the test.
        val connection = URL(server.url + "SearchScrip/History?exchangeCode=$exchangeCode&scripCode=$scripCode").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("clientCode", "C001")
        assertEquals(200, connection.responseCode)
    }

    /** Opens the search page from the start, types [text] and gives the page once [symbol]'s row shows. */
    private fun search(text: String, symbol: String, intent: Intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java)
        .putExtra("pageId", "search_quote")): Pair<MOSLCommonActivity, View> {
        logInCustomer()
        val activity = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.findFragmentByTag("search_quote") as SearchFragment
        // Setting the search text is what starts the query; the wait below covers both the answer
        // and the binding of the row.
        page.topView.etSearch.setText(text)
        val rows = page.requireView().findViewById<RecyclerView>(R.id.rvSearch)
        waitUntil { row(rows, symbol) != null }
        // row is called again for the result because the waited lambda's value is not kept.
        return activity to row(rows, symbol)!!
    }

    /** Opens page [pageId] from the start and taps its search bar [bar], once its rows show in [list]: the page's host and the search it starts. */
    private fun searchFrom(pageId: String, list: Int, bar: Int): Pair<MOSLCommonActivity, Intent> {
        logInCustomer()
        val opener = Robolectric.buildActivity(MOSLCommonActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", pageId)).setup().get()
        // Rows, not the loading row the list shows first.
        waitUntil { (opener.findViewById<RecyclerView>(list).adapter as GroupAdapter<*>?)?.let { rows -> (0 until rows.itemCount).any { rows.getItem(it) !is ListMessageItem } } == true }
        opener.findViewById<View>(bar).performClick()
        // The intent taken here serves twice: as the search page's launch intent and as the key
        // for delivering its result in back.
        return opener to shadowOf(opener).nextStartedActivityForResult.intent
    }

    /** Backs out of the search page [search], handing what it gives back to [opener], which started it with [intent]. */
    private fun back(search: MOSLCommonActivity, opener: MOSLCommonActivity, intent: Intent) {
        search.onBackPressed()
        assertTrue(search.isFinishing)
        // Robolectric does not pass results between activities, so the search's result code and
        // data are handed to the opener by hand.
        shadowOf(opener).receiveResult(intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
    }

    private fun row(rows: RecyclerView, symbol: String): View? {
        rows.measure(0, 0)
        // Rows exist only after a layout pass, so the list is laid out before it is scanned.
        rows.layout(0, 0, 1080, 1920)
        return (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tvSymbol)?.text == symbol }
    }

    @Test
    fun aFailedSearchIsRunAgainByItsRetry() {
        logInCustomer()
        val activity = Robolectric.buildActivity(MOSLCommonActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "search_quote")).setup().get()
        val page = activity.supportFragmentManager.findFragmentByTag("search_quote") as SearchFragment
        val rows = page.requireView().findViewById<RecyclerView>(R.id.rvSearch)
        // The lambda lays the list out through row before looking for list_retry, and only a
        // button that is shown counts.
        val retry = { row(rows, "TCS"); rows.findViewById<Button>(R.id.list_retry)?.takeIf { it.isShown } }
        // The history section finishes loading first, so only the search goes to the unreachable
        // address.
        waitUntil { !page.historySection.isLoading() }
        // No server answers the search.
        AppSettings.pointAt("http://127.0.0.1:1/", "http://127.0.0.1:1/")
        page.topView.etSearch.setText("tc")
        waitUntil { retry() != null }
        // The address points back at the server before retry is tapped, so the same "tc" query now
        // returns TCS.
        AppSettings.pointAt(server.url, server.url)
        retry()!!.performClick()
        waitUntil { row(rows, "TCS") != null }
    }

    @Test
    fun opensTheQuoteOfAScripFoundAndKeepsItInTheHistory() {
        val (activity, row) = search("tc", "TCS")
        row.performClick()
        val open = row.findViewById<Button>(R.id.btnAction)
        waitUntil { open.visibility == View.VISIBLE }
        open.performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // Opening starts an activity with pageId "quote", and the server then holds TCS in the
        // history.
        assertEquals("quote", shadowOf(activity).nextStartedActivity.getStringExtra("pageId"))
        assertEquals(listOf("TCS"), symbols("SearchScrip/History"))
    }

    @Test
    fun addsAScripFoundFromTheWatchlistsSearchBarWhichThenShowsIt() {
        val (watchlist, intent) = searchFrom("watchlisthome", R.id.rvWatchlist, R.id.search)
        val (search, row) = search("gold", "GOLD", intent)
        // Opened from the watchlist, the row's action button adds the scrip; 234001 must then
        // appear in the default watchlist, found by its isDefault flag.
        row.findViewById<Button>(R.id.btnAction).performClick()
        val default = server.kept("Watchlist/Names").map { it.asJsonObject }.first { it.get("isDefault").asBoolean }.get("id").asInt
        waitUntil { server.kept("Watchlist/ById?id=$default").any { it.asJsonObject.get("scripCode").asInt == 234001 } }
        back(search, watchlist, intent)
        val rows = watchlist.findViewById<RecyclerView>(R.id.rvWatchlist)
        // The watchlist's list is laid out on every poll, so rows bound after the result arrives
        // can appear.
        waitUntil {
            rows.measure(0, 0)
            rows.layout(0, 0, 1080, 1920)
            (0 until rows.childCount).any { rows.getChildAt(it).findViewById<TextView>(R.id.txtScripName)?.text == "GOLD" }
        }
    }

    @Test
    fun putsAScripFoundFromTheSipListsSearchBarIntoTheCartWhichTheListThenShows() {
        val (sipList, intent) = searchFrom("stocksiphome", R.id.recyclerView, R.id.stockSipSearch)
        val (activity, row) = search("tcs", "TCS", intent)
        // Coming from the SIP list, a plain tap on the row puts TCS into the server's cart.
        row.performClick()
        waitUntil { symbols("StockSip/CartScrips") == listOf("TCS") }
        val rows = activity.findViewById<RecyclerView>(R.id.rvSearch)
        fun select() = row(rows, "TCS")!!.findViewById<CheckBox>(R.id.cbSelect)
        // The row shows the cart only once the app's own add call has answered.
        waitUntil { select().contentDescription == activity.getString(R.string.quote_search_in_sip_cart) }
        // A long press reveals the row's checkbox, which is checked because TCS is in the cart.
        row(rows, "TCS")!!.performLongClick()
        waitUntil { select().visibility == View.VISIBLE }
        assertTrue(select().isChecked)
        back(activity, sipList, intent)
        val sips = sipList.findViewById<RecyclerView>(R.id.recyclerView)
        // Back on the SIP list, the cart button of the row at index 1 reads "In cart".
        waitUntil { sips.getChildAt(1)?.findViewById<Button>(R.id.btnSipCart)?.text == "In cart" }
    }

    @Test
    fun symbolsStartingWithTheTextComeBeforeNamesHoldingIt() {
        // " in", URL-encoded with spaces around it, still puts INFY, whose symbol starts with
        // those letters, first. Plain "in" gives INFY and RELIANCE in either order, and text of
        // only a space gives nothing.
        assertEquals("INFY", symbols("SearchScrip?text=%20in%20").first())
        assertEquals(setOf("INFY", "RELIANCE"), symbols("SearchScrip?text=in").toSet())
        assertEquals(emptyList<String>(), symbols("SearchScrip?text=%20"))
    }

    @Test
    fun historyListsScripsOpenedNewestFirstEachOnce() {
        // Opening 1594 twice around 11536 leaves INFY first and listed once, with TCS after it.
        open(0, 1594)
        open(0, 11536)
        open(0, 1594)
        assertEquals(listOf("INFY", "TCS"), symbols("SearchScrip/History"))
    }
}
