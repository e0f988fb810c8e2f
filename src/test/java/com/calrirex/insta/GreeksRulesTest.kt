package com.calrirex.insta

import com.calrirex.mobile.AppTestRunner
import events.OptionLeg
import greekslist.GreeksPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class GreeksRulesTest {

    private fun greeks(vararg legs: OptionLeg, days: Int = 365) = GreeksPresenter.greeks(legs.toList(), 100f, days, 0.2f, 0.05f)

    @Test
    fun anAtTheMoneyCallHasItsBlackScholesGreeksAndASoldPutTurnsItIntoAForward() {
        // S = K = 100, a year left, 20% volatility, 5% rate
        val call = OptionLeg(100f, 10.45f, 1, isBuy = true, isCall = true)
        val g = greeks(call)!!
        assertEquals(0.6368f, g.delta, 0.0005f)
        assertEquals(0.01876f, g.gamma, 0.0001f)
        assertEquals(-6.414f / 365, g.theta, 0.0001f)
        assertEquals(0.3752f, g.vega, 0.0005f)

        // long call + short put at one strike: delta 1, no gamma or vega, theta of the discounted strike's carry
        val forward = greeks(call, OptionLeg(100f, 5.57f, 1, isBuy = false, isCall = false))!!
        assertEquals(1f, forward.delta, 0.0005f)
        assertEquals(0f, forward.gamma, 0.00001f)
        assertEquals(0f, forward.vega, 0.00001f)
        assertEquals(-4.7561f / 365, forward.theta, 0.0001f)

        assertNull(greeks(call, days = 0))
    }
}
