package tradingdata

import com.calrirex.trading.core.trade.OrderStatus

/** The order whose trades a completed-report row lists. */
data class TradeTransaction(val orderId: String, val status: Int) {
    fun identifier() = OrderIdentifier(orderId, orderId, OrderStatus.getInstance(status))
}
