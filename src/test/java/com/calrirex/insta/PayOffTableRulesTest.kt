/*
 * Checks PayOffTablePresenter.payOff: a bull call spread gives price-ordered rows that each carry
 * a profit or a loss, and an empty leg list gives null.
 */
package com.calrirex.insta

import com.calrirex.mobile.AppTestRunner
import events.OptionLeg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import payofftable.PayOffTablePresenter

@RunWith(AppTestRunner::class)
class PayOffTableRulesTest {

    @Test
    fun aBullCallSpreadLosesItsNetPremiumBelowTheLowStrikeAndGainsItsWidthLessPremiumAboveTheHigh() {
        // buy the 100 call at 6, sell the 110 call at 2, 50 units: net debit 4 × 50 = 200
        val rows = PayOffTablePresenter.payOff(listOf(
            OptionLeg(100f, 6f, 50, isBuy = true, isCall = true),
            OptionLeg(110f, 2f, 50, isBuy = false, isCall = true)
        ))!!

        assertEquals(90f, rows.first().price, 0.01f)
        // At 90 both calls expire worthless, so the loss is the net debit (6 − 2) × 50 = 200, with
        // no profit value and isProfit false.
        assertEquals(-200f, rows.first().lossValue!!, 0.01f)
        assertNull(rows.first().profitValue)
        assertFalse(rows.first().isProfit)
        assertEquals(121f, rows.last().price, 0.01f)
        // At 121 the spread pays its full width: (110 − 100) × 50 = 500, less the 200 debit, is
        // 300.
        assertEquals(300f, rows.last().profitValue!!, 0.01f)
        // Prices rise strictly from row to row, so no price appears twice.
        assertTrue(rows.zipWithNext().all { (a, b) -> a.price < b.price })
    }

    @Test
    fun noLegsGiveNoTable() {
        assertNull(PayOffTablePresenter.payOff(emptyList()))
    }
}
