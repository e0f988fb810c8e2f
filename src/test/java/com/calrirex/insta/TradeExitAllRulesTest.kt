/*
 * Checks TradeExitAllPresenter: a losing open trade becomes a LOSS position with its P&L as a
 * share of the trade's funds, and the exit message depends on how many of the chosen trades were
 * exited.
 */
package com.calrirex.insta

import b40.PlStatus
import com.calrirex.mobile.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import tradeexit.TradeExitAllPresenter
import trades.TradeItem

/** The rules the exit-all screen rests on: an open trade as a position to exit, and the result's wording. */
@RunWith(AppTestRunner::class)
class TradeExitAllRulesTest {

    private val losing = TradeItem("T1", "Bull Call Spread", "INFY", 2, "OPEN", 0L, 4000.0, -250.0)

    @Test
    fun aLosingTradeIsALossPositionWithItsShareOfTheBlockedFunds() {
        val position = TradeExitAllPresenter.toExitPosition(losing)
        assertFalse(position.isProfit)
        assertEquals(PlStatus.LOSS, position.plStatus)
        // The P&L over the blocked funds is −250 / 4000 = −0.0625, shown as −6.25 percent.
        assertEquals(-6.25f, position.plPercent, 0.001f)
    }

    @Test
    fun theResultTellsHowManyOfTheChosenTradesWereExited() {
        assertEquals("All 3 trades exited", TradeExitAllPresenter.exitMessage(3, 3))
        // The message says "All" only when every chosen trade was exited; otherwise it reads "n of
        // m".
        assertEquals("2 of 3 trades exited", TradeExitAllPresenter.exitMessage(2, 3))
    }
}
