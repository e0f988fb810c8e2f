/*
 * Checks the trade rules through the StubServer's HTTP routes alone, with no screen involved.
 * Placing an order lowers the available funds by the trade's blockedFunds, and exiting it returns
 * that amount together with the booked pnl. The list query filters by status and sorts by name. An
 * amount with Indian digit grouping parses back to a float. Each test gets its own server from the
 * field initialiser and stops it in tearDown, so trades never carry over between tests.
 */
package com.calrirex.insta

import formatting.toFloatIndian
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import stubserver.StubServer

/** The rules the trades list rests on: an exit books the P&L and frees the funds once, filters and sorts, and the totals' numbers. */
class TradesRulesTest {

    /**
     * JUnit builds a new instance for each test method, so every test starts with a freshly
     * started server.
     */
    private val server = StubServer.start()

    @After
    fun tearDown() = server.stop()

    /**
     * Only the first element of the pair the server returns, the HTTP status code, is kept.
     */
    private fun post(path: String, body: String): Int = server.post(path, body).first

    private fun funds() = server.ask("insta/funds").asJsonObject.get("availableFunds").asDouble

    @Test
    fun anExitBooksThePnlAndFreesTheBlockedFundsOnce() {
        val before = funds()
        post("insta/place", """{"strategyId": 1, "lots": 2}""")
        val trade = server.trades("open")[0].asJsonObject
        // Placing must lower the available funds by exactly the trade's blockedFunds, within a
        // tolerance of 0.01.
        assertEquals(before - trade.get("blockedFunds").asDouble, funds(), 0.01)
        assertEquals(200, post("insta/exit", """{"tradeId": "${trade.get("tradeId").asString}"}"""))
        val past = server.trades("past")[0].asJsonObject
        // After the exit the funds equal the starting balance plus pnl, so the blocked amount has
        // come back once and only once.
        assertEquals(before + past.get("pnl").asDouble, funds(), 0.01)
        // A second exit of the same tradeId must get 404; this is how the test checks that the P&L
        // and funds are booked a single time.
        assertEquals(404, post("insta/exit", """{"tradeId": "${trade.get("tradeId").asString}"}"""))
    }

    @Test
    fun filtersNarrowAndSortsOrderTheTrades() {
        post("insta/place", """{"strategyId": 3, "lots": 1}""")
        post("insta/place", """{"strategyId": 1, "lots": 1}""")
        fun names(query: String) = server.ask("insta/trades?status=open&$query").asJsonObject.getAsJsonObject("tradeStats")
            .getAsJsonArray("trades").map { it.asJsonObject.get("name").asString }
        // Both orders are asserted, so a list that merely happens to be in name order cannot pass
        // both checks.
        assertEquals(listOf("Bull Call Spread", "Long Straddle"), names("sort=nameAsc"))
        assertEquals(listOf("Long Straddle", "Bull Call Spread"), names("sort=nameDesc"))
        // filter=closed on an open-status query must give an empty list, not an error.
        assertEquals(emptyList<String>(), names("filter=closed"))
    }

    @Test
    fun totalsReadWithIndianDigitGrouping() {
        // The expected value is itself a Float literal, so both sides carry the same rounding; the
        // grouping is three digits at the right, then pairs.
        assertEquals(-1234567.89f, "-12,34,567.89".toFloatIndian(), 0.01f)
    }
}
