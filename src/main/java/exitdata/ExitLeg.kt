package exitdata

import com.calrirex.trading.core.trade.OrderAction

/** One order that closes a leg of a trade: the leg's option the other way, [quantity] at [price]. */
data class ExitLeg(
    val name: String,
    val exchangeCode: Int,
    val scripCode: Int,
    val action: OrderAction,
    val lotSize: Int,
    val quantity: Int,
    val price: Double
)
