/*
 * Lists of sides, states and target choices that a filter model is built from.
 */
package domain

import com.calrirex.trading.core.trade.OrderAction

/** The values the filter sheet's options stand for. */
object AdviceFilterTags {
    val actionOne = listOf(OrderAction.BUY)
    val actionTwo = listOf(OrderAction.SELL)
    /**
     * `actionBoth` and `stateBoth` are the defaults of `AdviceFilterModel`, so a fresh filter
     * keeps every side and state.
     */
    val actionBoth = listOf(OrderAction.BUY, OrderAction.SELL)

    val stateOne = listOf(AdviceState.OPEN)
    val stateTwo = listOf(AdviceState.CLOSED)
    val stateBoth = listOf(AdviceState.OPEN, AdviceState.CLOSED)

    /**
     * `OPEN` and `CLOSED` are the same list objects as `stateOne` and `stateTwo`, under other
     * names.
     */
    val OPEN = stateOne
    val CLOSED = stateTwo

    val targetOne: TargetState = TargetState.Achieved
    val targetTwo: TargetState = TargetState.Pending
}
