package exitdata

import com.calrirex.trading.core.trade.OrderAction

/** The orders that would close a trade. */
data class ExitConfirmationDetails(val legs: List<ExitLeg>) {

    /** The closing orders, one a leg. */
    fun toFinType(): List<ExitLeg> = legs

    /** Whether the closing orders buy and whether they sell. */
    fun getRowType() = RowType(legs.any { it.action == OrderAction.BUY }, legs.any { it.action == OrderAction.SELL })

    data class RowType(val isBuy: Boolean, val isSell: Boolean)
}
