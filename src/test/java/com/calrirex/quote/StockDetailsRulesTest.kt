/*
 * Unit checks of the peer comparison's figures and of how a streamed tick updates them.
 */
package com.calrirex.quote

import com.calrirex.mobile.AppTestRunner
import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import ef0.FinancialTypeIds
import eg0.PeerMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import rh0.PeerComparisonData
import rh0.PeerFinancials
import streaming.Quote

/** The peer comparison's figures: worked out from the price, kept on a tick without one. */
@RunWith(AppTestRunner::class)
class StockDetailsRulesTest {

    /**
     * Price 1500, eps 60, a zero bookValue, 400 in sharesCrore and roe 28.5, shared by both tests.
     */
    private val financials = PeerFinancials(lastPrice = 1500.0, eps = 60.0, bookValue = 0.0, sharesCrore = 400.0, roe = 28.5)

    @Test
    fun ratiosAreWorkedOutFromThePriceAndAZeroBaseReadsZero() {
        val data = PeerComparisonData("Infosys Ltd", ScripInfo(Exchange.getInstance(0), 1594), financials, 12.0)
        // The figures in order: price 1500; 1500 × 400 = 600000; 1500 / 60 = 25; 0 for the zero
        // bookValue instead of a division; roe 28.5 passed through.
        assertEquals(listOf(1500.0, 600000.0, 25.0, 0.0, 28.5), PeerMapper.apply(data).map { it.quote })
    }

    @Test
    fun aTickTakesItsPriceAndATickWithoutOneKeepsTheFigures() {
        // A tick priced 1512.5 replaces lastPrice, and Quote.empty() returns figures equal to the
        // originals.
        assertEquals(1512.5, FinancialTypeIds.merge(financials, Quote(1512.5, 1500.0, 12.5, 0.83)).lastPrice, 0.0)
        assertEquals(financials, FinancialTypeIds.merge(financials, Quote.empty()))
    }
}
