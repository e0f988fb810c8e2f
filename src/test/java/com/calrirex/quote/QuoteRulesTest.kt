package com.calrirex.quote

import chart.ChartPoint
import ef0.QuoteCashMapper
import hw.MojoScores
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import quotedata.QuoteData
import scrip.Scrip2
import th0.ExchangeItem
import th0.ExchangeItems

/** The rules the quote page rests on: its tabs, the exchange it opens on, the price line's last point, the score grades. */
class QuoteRulesTest {

    private val points = listOf(ChartPoint(1L, 100.0), ChartPoint(2L, 101.0))

    @Test
    fun priceLineEndsAtTheLivePriceAndStaysWithoutOne() {
        assertEquals(listOf(ChartPoint(1L, 100.0), ChartPoint(2L, 102.5)), QuoteCashMapper.withLastPrice(points, 102.5))
        assertEquals(points, QuoteCashMapper.withLastPrice(points, 0.0))
        assertNull(QuoteCashMapper.withLastPrice(emptyList(), 102.5))
    }

    @Test
    fun opensOnTheScripsExchangeOrTheFirst() {
        val items = listOf(ExchangeItem(Scrip2(0, 2885, "RELIANCE")), ExchangeItem(Scrip2(1, 500325, "RELIANCE")))
        assertEquals(1, ExchangeItems.selectedIndex(items, Scrip2(1, 500325, "RELIANCE")))
        assertEquals(0, ExchangeItems.selectedIndex(items, Scrip2(2, 35001, "RELIANCE")))
    }

    @Test
    fun scoresGradeAtFourAndTwoAndAHalf() {
        assertEquals(
            listOf(MojoScores.Grade.GOOD, MojoScores.Grade.AVERAGE, MojoScores.Grade.WEAK),
            listOf(4f, 2.5f, 2.4f).map { MojoScores.grade(it) }
        )
    }
}
