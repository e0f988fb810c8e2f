/*
 * Calls two functions on CsIndexOnlyPresenter directly, without any screen. atTheMoney picks the
 * strike nearest a price, taking the lower of two equally near. toPreview builds an order preview
 * from the legs and the server's StrategyDetail, matching each leg's premium by its code.
 */
package com.calrirex.insta

import c40.Expiry
import c40.ExpiryDate
import c40.Strike
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.insta_option_ui.api.StrategyDetail
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import customstrategy.CsIndexOnlyPresenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import strategy.StrategyLeg

/** The custom strategy's rules: the first strike at the money, and the net premium of bought and sold legs. */
@RunWith(AppTestRunner::class)
class CustomStrategyRulesTest {

    @Test
    fun firstStrikeIsTheOneNearestTheIndexAndTheLowerOfTwoAsNear() {
        // The strikes are given out of order, so picking by list position could not pass.
        val expiry = Expiry(ExpiryDate(20270101, "01 Jan 2027"), listOf(2480f, 2440f, 2460f).map { Strike(it, 1, 2) }, null)
        // At 2451, 2460 is 9 away and 2440 is 11 away, so 2460 wins.
        assertEquals(2460f, CsIndexOnlyPresenter.atTheMoney(expiry, 2451.0)!!.strikePrice)
        // At 2450, 2440 and 2460 are both 10 away, and the lower one, 2440, is taken.
        assertEquals(2440f, CsIndexOnlyPresenter.atTheMoney(expiry, 2450.0)!!.strikePrice)
    }

    @Test
    fun netPremiumIsWhatTheBoughtLegsCostLessWhatTheSoldOnesBring() {
        val legs = listOf(leg(701, OrderAction.BUY), leg(703, OrderAction.SELL))
        // The legs' premiums are 42.5 bought and 12.0 sold, and 42.5 − 12.0 = 30.5. The detail
        // carries 30.5 and 9150 = 30.5 × 300.
        val detail = StrategyDetail(-1, "Custom", "INFY", "", 300, 1, true, 1500.0,
            listOf(serverLeg(701, 42.5), serverLeg(703, 12.0)), 30.5, 9150.0, 9150.0, 100000.0, 2850.0, 9150.0, emptyList())
        val preview = CsIndexOnlyPresenter.toPreview(legs, detail)
        assertEquals(30.5f, preview.premium, 0.001f)
        assertEquals(9150f, preview.netValue, 0.001f)
        // The per-leg prices come back in the legs' order: codes 701, then 703.
        assertEquals(listOf(42.5f, 12f), preview.legs.map { it.price })
    }

    /**
     * Only the code and the buy or sell action vary between legs.
     */
    private fun leg(code: Int, action: OrderAction) = StrategyLeg(code, Exchange.NSEFO, 1, action, "1500", 0f, 0f, true)

    private fun serverLeg(code: Int, premium: Double) = StrategyDetail.Leg("", 2, code, "", "CE", 1500.0, premium, 22.0)
}
