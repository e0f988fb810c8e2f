package domain

import com.calrirex.trading.core.trade.OrderAction

/**
 * One call: buy or sell [symbol] (a future or option when [expiry] is set, with [strike] and [type]
 * for an option) at [entry], aiming for [target] with a stop at [stopLoss]; [exit] once closed.
 */
data class Advice(
    val date: String,
    val symbol: String,
    val expiry: String,
    val strike: String,
    val type: String,
    val action: OrderAction,
    val state: AdviceState,
    val entry: Double,
    val target: Double,
    val stopLoss: Double,
    val exit: Double?,
    val exchangeCode: Int,
    val scripCode: Int
)
