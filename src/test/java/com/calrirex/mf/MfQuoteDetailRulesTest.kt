/*
 * Checks the rules behind the scheme-detail tabs with no screen involved. These are AUM months
 * ordered newest first with their month-on-month change, peer rows that dash out unknown figures,
 * a dividend's yield against its NAV, and which option names give a scheme a dividend tab. Each
 * test builds its input directly and compares the computed or formatted output.
 */
package com.calrirex.mf

import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailApi.AumPoint
import fundmodel.PeerHeader
import mfmodel.DividendRecord
import movement.AmuMovementPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import peermvp.PeerItemMapper
import schemeoption.SchemeOptions

/** The rules the scheme details' tabs compute: AUM changes, peer figures, dividend yields, and which schemes have a dividend tab. */
@RunWith(AppTestRunner::class)
class MfQuoteDetailRulesTest {

    @Test
    fun aumMonthsComeNewestFirstWithTheirChangeOnTheMonthBefore() {
        // The points arrive out of date order, and each change is taken after sorting. December's
        // 99 against November's 110 is (99 − 110) / 110 = −10%, and November's 110 against
        // October's 100 is +10%.
        val months = AmuMovementPresenter.movements(listOf(AumPoint("2026-11-01", 110.0), AumPoint("2026-10-01", 100.0), AumPoint("2026-12-01", 99.0)))
        assertEquals(listOf("2026-12-01", "2026-11-01", "2026-10-01"), months.map { it.date })
        // The first month has none before it to change on.
        assertEquals(listOf(-10.0, 10.0, null), months.map { it.changePercent })
    }

    @Test
    fun aPeerFigureNotKnownShowsADash() {
        // The three nulls are unknown figures and show as dashes, and the final 0 also comes out
        // as a dash. 12.345 is rounded to two places with a plus sign, and 0.8 is shown as 0.80%.
        val rows = PeerItemMapper.apply(PeerHeader("New Fund", "X", 10.5, 12.345, null, null, null, 0.8, 0))
        assertEquals(listOf("₹10.5000", "+12.35%", "-", "-", "-", "0.80%", "-"), rows.map { it.value })
    }

    @Test
    fun aDividendsYieldIsOnItsMonthsNavAndUnknownWithoutOne() {
        // The yield is the dividend over the NAV: 0.5 / 20.0 = 2.50%. A zero NAV gives a dash
        // instead of a division by zero.
        assertEquals("2.50%", DividendRecord("2026-12-15", 0.5, 20.0).yieldText())
        assertEquals("-", DividendRecord("2026-12-15", 0.5, 0.0).yieldText())
    }

    @Test
    fun onlyASchemeWithAnIdcwOrDividendOptionHasDividends() {
        // Matching is on option names: "IDCW" and a name such as "Dividend Payout" count, while
        // "Growth" alone does not.
        assertTrue(SchemeOptions(listOf("Growth", "IDCW")).hasDividend())
        assertTrue(SchemeOptions(listOf("Dividend Payout")).hasDividend())
        assertFalse(SchemeOptions(listOf("Growth")).hasDividend())
    }
}
