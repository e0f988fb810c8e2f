package strategy

import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction

/** One leg of a custom strategy: the option ([scripCode] on [exchange]), lots, buy or sell, strike, last price and IV. */
data class StrategyLeg(
    val scripCode: Int,
    val exchange: Exchange,
    val quantity: Int,
    val action: OrderAction,
    val strike: String,
    val price: Float,
    val iv: Float,
    val isCall: Boolean
)
