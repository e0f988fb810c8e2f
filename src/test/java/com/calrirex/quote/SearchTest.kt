package com.calrirex.quote

import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.watchlist.kept
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The scrip search: results from the scrip master by the typed text, and the history kept per customer. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    private fun symbols(path: String) = server.kept(path).map { it.asJsonObject.get("symbol").asString }

    private fun open(exchangeCode: Int, scripCode: Int) {
        val connection = URL(server.url + "SearchScrip/History?exchangeCode=$exchangeCode&scripCode=$scripCode").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("clientCode", "C001")
        assertEquals(200, connection.responseCode)
    }

    @Test
    fun symbolsStartingWithTheTextComeBeforeNamesHoldingIt() {
        assertEquals("INFY", symbols("SearchScrip?text=%20in%20").first())
        assertEquals(setOf("INFY", "RELIANCE"), symbols("SearchScrip?text=in").toSet())
        assertEquals(emptyList<String>(), symbols("SearchScrip?text=%20"))
    }

    @Test
    fun historyListsScripsOpenedNewestFirstEachOnce() {
        open(0, 1594)
        open(0, 11536)
        open(0, 1594)
        assertEquals(listOf("INFY", "TCS"), symbols("SearchScrip/History"))
    }
}
