/*
 * Plain JUnit checks, without the app runner, of the strategy page's rules. They cover
 * PotDetailFormatter's text, StrategyType.of classing a list of (action, option type, strike)
 * legs, and PotDetailPresenter.check accepting an order or throwing on its lot count or funds.
 */
package com.calrirex.insta

import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import details.OrderLeg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import presentation.PotDetailFormatter
import presentation.PotDetailPresenter
import presentation.PotDetailView
import scrips.ActionScrip
import trade.StrategyType

/** The rules a strategy page rests on: its figures, its kind and when an order may go to the preview. */
class StrategyRulesTest {

    @Test
    fun riskRewardIsRewardPerRupeeAtRiskOrUnlimited() {
        // The ratio is the first argument over the second: 7272 / 4728 ≈ 1.538, shown as 1.54. A
        // null first argument puts Unlimited on the right, a null second one on the left, and a
        // zero second gives "-" instead of a division.
        assertEquals("1 : 1.54", PotDetailFormatter.riskReward(7272.0, 4728.0))
        assertEquals("1 : Unlimited", PotDetailFormatter.riskReward(null, 4728.0))
        assertEquals("Unlimited : 1", PotDetailFormatter.riskReward(5000.0, null))
        assertEquals("-", PotDetailFormatter.riskReward(5000.0, 0.0))
    }

    @Test
    fun breakEvensAreJoinedOrADash() {
        // Each break-even is printed with two decimals and joined by " / ".
        assertEquals("1476.20 / 1523.80", PotDetailFormatter.breakEven(listOf(1476.2, 1523.8)))
        assertEquals("-", PotDetailFormatter.breakEven(emptyList()))
    }

    @Test
    fun availableFundsTellTheShortfall() {
        // The shortfall is required minus available, 25000 − 20000 = 5000; when the funds cover
        // the requirement no suffix is added.
        assertEquals("₹20,000.00 (short by ₹5,000.00)", PotDetailFormatter.formatAvailableFunds(20000.0, 25000f))
        assertEquals("₹250,000.00", PotDetailFormatter.formatAvailableFunds(250000.0, 25000f))
    }

    @Test
    fun pricesKeepTheirSegmentsDecimals() {
        // NSECD prices keep four decimals, NSEFO prices two.
        assertEquals("82.1250", PotDetailFormatter.formatPrice(82.125f, Exchange.NSECD))
        assertEquals("15.76", PotDetailFormatter.formatPrice(15.76f, Exchange.NSEFO))
    }

    @Test
    fun strategyKindFollowsItsLegs() {
        val buy = OrderAction.BUY
        val sell = OrderAction.SELL
        // A buy and a sell of the same type at different strikes make a SPREAD. A call and a put
        // bought at one strike make a STRADDLE, but at different strikes they fall to CUSTOM.
        assertEquals(StrategyType.SINGLE, StrategyType.of(listOf(Triple(buy, "CE", 1500.0))))
        assertEquals(StrategyType.SPREAD, StrategyType.of(listOf(Triple(buy, "CE", 1500.0), Triple(sell, "CE", 1540.0))))
        assertEquals(StrategyType.STRADDLE, StrategyType.of(listOf(Triple(buy, "CE", 2460.0), Triple(buy, "PE", 2460.0))))
        assertEquals(StrategyType.CUSTOM, StrategyType.of(listOf(Triple(buy, "CE", 2440.0), Triple(buy, "PE", 2460.0))))
    }

    /**
     * Both required-fund fields get the same value, with one INFY call leg and a last argument of
     * 20; only lots and the required amount vary between the cases.
     */
    private fun input(lots: Int, required: Double) = PotDetailView.FundCheckInput(
        required, required, 0.0, lots, true, 0f, 15.76f, 0f,
        listOf(OrderLeg("INFY 1500 CE", ActionScrip(Exchange.NSEFO, 700150), OrderAction.BUY, 27.66f)), 20
    )

    @Test
    fun anOrderGoesToThePreviewOnlyWithAllowedLotsAndEnoughFunds() {
        assertEquals(250000.0, PotDetailPresenter.check(input(2, 9456.0), 250000.0).availableFunds, 0.0)
        // The available 9000 is below the required 9456, so check throws IllegalStateException
        // instead of returning a result.
        assertThrows(IllegalStateException::class.java) { PotDetailPresenter.check(input(2, 9456.0), 9000.0) }
        // 21 lots against the 20 in input is refused with IllegalArgumentException even though the
        // funds suffice.
        assertThrows(IllegalArgumentException::class.java) { PotDetailPresenter.check(input(21, 9456.0), 250000.0) }
    }
}
