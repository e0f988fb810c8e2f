package presentation

import com.calrirex.trading.core.trade.OrderAction

/** A leg as the strategy page describes it. */
data class LegDetail(
    val displayName: String,
    val name: String,
    val optionDetails: String,
    val transactionType: OrderAction,
    val lotSize: Int,
    val multiplier: Int
)
