/*
 * Maps three calls into advice cards and checks which ones the target filter keeps. The first is
 * an open buy whose live tick reaches its target of 110. The second is a closed sell that exited
 * at 93 against a target of 90, and the third a closed sell that exited at 89 against a target of
 * 90. For a sell, a price at or under the target counts as reached; for a buy, a price at or over
 * it.
 */
package com.calrirex.mobile.advice

import com.calrirex.mobile.AppTestRunner
import com.calrirex.trading.core.trade.OrderAction
import domain.Advice
import domain.AdviceFilterModel
import domain.AdviceState
import domain.TargetState
import dz.QuoteKey
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import presentation.AdviceCard
import presentation.AdviceUiMapper
import presentation.filterGroups
import streaming.CommodityResponse
import streaming.Quote

/** The advice filter's target option: a call has reached its target by its live or exit price, as its side reads it. */
@RunWith(AppTestRunner::class)
class AdviceFilterRulesTest {

    /**
     * Only the side, state, target, exit price and scrip code vary between calls. The scrip code
     * also names the scrip, so the results can be read back by it.
     */
    private fun call(action: OrderAction, state: AdviceState, target: Double, exit: Double?, scripCode: Int) =
        Advice("2026-12-18", "S$scripCode", "", "", "", action, state, 100.0, target, 95.0, exit, 0, scripCode)

    @Test
    fun theTargetOptionKeepsCallsByTheirPriceAgainstTheTarget() {
        val cards: List<AdviceCard> = AdviceUiMapper().map(
            listOf(
                call(OrderAction.BUY, AdviceState.OPEN, 110.0, null, 1),
                call(OrderAction.SELL, AdviceState.CLOSED, 90.0, 93.0, 2),
                call(OrderAction.SELL, AdviceState.CLOSED, 90.0, 89.0, 3)
            )
        )
        // A tick at the open buy's target reaches it.
        cards[0].matches(CommodityResponse(QuoteKey(0, 1), Quote(110.0, 100.0, 10.0, 10.0)))

        // Achieved keeps 1, whose tick is at 110 against a target of 110, and 3, whose sell exit
        // of 89 is below 90. Scrip 2 is Pending because its sell exit of 93 is above its target of
        // 90.
        assertEquals(listOf(1, 3), cards.filterGroups(AdviceFilterModel(targetFilter = TargetState.Achieved)).map { it.advice.scripCode })
        assertEquals(listOf(2), cards.filterGroups(AdviceFilterModel(targetFilter = TargetState.Pending)).map { it.advice.scripCode })
        // Adding a SELL action to Achieved leaves only 3, since 1 is a buy and 2 has not reached
        // its target.
        assertEquals(listOf(3), cards.filterGroups(AdviceFilterModel(listOf(OrderAction.SELL), targetFilter = TargetState.Achieved)).map { it.advice.scripCode })
    }
}
