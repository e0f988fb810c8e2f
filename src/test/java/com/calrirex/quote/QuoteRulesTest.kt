/*
 * Plain JVM checks, with no Android runner, of the rules the quote page uses. They cover replacing
 * the last chart point, picking the exchange and the nearest strike, building the option key,
 * mapping tabs to pages, and grading scores. Each test calls one helper with small hand-made
 * inputs and compares the result.
 */
package com.calrirex.quote

import chart.ChartPoint
import ef0.QuoteCashMapper
import hw.MojoScores
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import com.calrirex.trading.core.trade.Exchange
import models.QuoteOptionKey
import models.StrikePriceItem
import quotedata.QuoteData
import quotes.FinancialTypeIds
import scrips.FundamentalSection
import quotepager.QuoteItem
import quotepager.QuoteItemMapper
import scrip.Scrip2
import th0.ExchangeItem
import th0.ExchangeItems

/** The rules the quote page rests on: its tabs, the exchange it opens on, the option pickers, the price line's last point, the score grades. */
class QuoteRulesTest {

    /**
     * Two points at times 1 and 2, reused by the price-line test.
     */
    private val points = listOf(ChartPoint(1L, 100.0), ChartPoint(2L, 101.0))

    @Test
    fun priceLineEndsAtTheLivePriceAndStaysWithoutOne() {
        // A price of 102.5 replaces the last point's value and keeps its time 2; a price of 0.0
        // leaves the list as it was; with no points the result is null.
        assertEquals(listOf(ChartPoint(1L, 100.0), ChartPoint(2L, 102.5)), QuoteCashMapper.withLastPrice(points, 102.5))
        assertEquals(points, QuoteCashMapper.withLastPrice(points, 0.0))
        assertNull(QuoteCashMapper.withLastPrice(emptyList(), 102.5))
    }

    @Test
    fun opensOnTheScripsExchangeOrTheFirst() {
        val items = listOf(ExchangeItem(Scrip2(0, 2885, "RELIANCE")), ExchangeItem(Scrip2(1, 500325, "RELIANCE")))
        // The scrip on exchange 1 matches the second item; a scrip on exchange 2, listed nowhere,
        // falls back to index 0.
        assertEquals(1, ExchangeItems.selectedIndex(items, Scrip2(1, 500325, "RELIANCE")))
        assertEquals(0, ExchangeItems.selectedIndex(items, Scrip2(2, 35001, "RELIANCE")))
    }

    @Test
    fun anUnderlyingOpensTheStrikeNearestItsPrice() {
        val strikes = listOf(2400.0, 2450.0, 2500.0)
        // 2451 is 1 away from 2450; 2425 is 25 away from both 2400 and 2450 and resolves to the
        // earlier index 0; 9000, beyond every strike, takes the last.
        assertEquals(1, FinancialTypeIds.nearestIndex(strikes, 2451.0))
        assertEquals(0, FinancialTypeIds.nearestIndex(strikes, 2425.0))
        assertEquals(2, FinancialTypeIds.nearestIndex(strikes, 9000.0))
    }

    @Test
    fun theOptionPickersNameTheStrikesCallOrPutOnTheExchangePicked() {
        val call = Scrip2(2, 40103, "RELIANCE")
        // This strike carries a call and no put.
        val strike = StrikePriceItem(2450.0, call, null)
        assertEquals(call, QuoteOptionKey.create(strike, FundamentalSection.CALL, Exchange.NSEFO))
        // On NSEFO the call comes back; the missing put gives null, and on BSECD even the call
        // gives null.
        assertNull(QuoteOptionKey.create(strike, FundamentalSection.PUT, Exchange.NSEFO))
        assertNull(QuoteOptionKey.create(strike, FundamentalSection.CALL, Exchange.BSECD))
    }

    @Test
    fun tabsAreTheKindsWithAScreenAndTheScripsOwnIsSelected() {
        val data = QuoteData("Reliance Industries Ltd", 0, 2885, "RELIANCE", listOf("Cash", "Future", "Option"), "Cash", true, true)
        // Warrant is dropped while Cash and Option keep their order; the selected Cash sits at
        // index 0; a tab list of only Warrant has no page at 0.
        assertEquals(listOf(QuoteItem("Cash"), QuoteItem("Option")), QuoteItemMapper.items(data.copy(tabs = listOf("Cash", "Warrant", "Option"))))
        assertEquals(0, QuoteItemMapper.items(data).indexOf(QuoteItemMapper.selectedItem(data)))
        assertNull(QuoteItemMapper.fragmentAt(data.copy(tabs = listOf("Warrant"), selected = "Warrant"), 0))
    }

    @Test
    fun scoresGradeAtFourAndTwoAndAHalf() {
        // 4 grades GOOD and 2.5 grades AVERAGE, so each boundary belongs to the higher grade,
        // while 2.4 falls to WEAK.
        assertEquals(
            listOf(MojoScores.Grade.GOOD, MojoScores.Grade.AVERAGE, MojoScores.Grade.WEAK),
            listOf(4f, 2.5f, 2.4f).map { MojoScores.grade(it) }
        )
    }
}
