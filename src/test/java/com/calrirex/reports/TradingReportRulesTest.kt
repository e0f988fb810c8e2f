/*
 * Checks the arithmetic of NetPositionRow summaries and toMtmSummary, and ReportFilter's matching
 * on exchange codes, using positions built by position. Each test passes a last price with the
 * position, and the summaries come from it.
 */
package com.calrirex.reports

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.ProductType
import netpositionmvp.NetPositionRow
import ordertradebook.NetPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import reportdata.toMtmSummary
import reportsevents.ReportFilter

/** The rules the positions report and the segment filter rest on. */
class TradingReportRulesTest {

    /**
     * Buy and sell values are quantity times price, and the last argument, 90.0, is the carry
     * price that the currency test reads from.
     */
    private fun position(exchange: Exchange, buy: Int, sell: Int, buyPrice: Double, sellPrice: Double, lot: Int = 1, carry: Int = 0) =
        NetPosition("p", ScripInfo(exchange, 1), "X", ProductType.DELIVERY, buy, sell, buyPrice, sellPrice, lot, 0.05, false,
            buy * buyPrice, sell * sellPrice, carry, 90.0)

    @Test
    fun mtmIsRealisedPlusTheOpenQuantityAtTheLastPrice() {
        // Bought 10 at 100, sold 4 at 110: 40 realised, 6 open at 105 give 30 more.
        assertEquals(70.0, NetPositionRow(position(Exchange.NSE, 10, 4, 100.0, 110.0), 105.0).summary.mtm, 1e-9)
    }

    @Test
    fun currencyLotsCountInUnitsAndCarriedQuantityMovesFromItsCarryPrice() {
        // 2 lots of 1000 bought at 80, last 80.5: 1000 on the day; 5 carried from 90 at 80.5 lose 47.5 (per unit lot 1000 -> 47500).
        val row = NetPositionRow(position(Exchange.NSECD, 2, 0, 80.0, 0.0, lot = 1000, carry = 5), 80.5)
        assertEquals(1000.0, row.summary.dayMtm, 1e-9)
        assertEquals(-47500.0, row.summary.carryMtm, 1e-9)
    }

    @Test
    fun dayReportLeavesCarryOutOfItsTotals() {
        val summaries = listOf(NetPositionRow(position(Exchange.NSE, 1, 0, 100.0, 0.0, carry = 1), 100.0).summary)
        // Index 2 holds the MTM total: one unit carried from 90.0 and now at 100.0 adds 10 to the
        // Net figure, while Day leaves that carry out and shows 0.
        assertEquals(10.0, summaries.toMtmSummary("Net")[2], 1e-9)
        assertEquals(0.0, summaries.toMtmSummary("Day")[2], 1e-9)
    }

    @Test
    fun segmentFilterKeepsItsExchangesOnly() {
        // ALL matches an MCX code as well, so it takes in every exchange the other filters split
        // up.
        assertTrue(ReportFilter.ALL.matches(Exchange.MCX.code))
        assertTrue(ReportFilter.EQUITY.matches(Exchange.BSE.code))
        assertFalse(ReportFilter.EQUITY.matches(Exchange.NSEFO.code))
        assertTrue(ReportFilter.CURRENCY.matches(Exchange.BSECD.code))
    }
}
