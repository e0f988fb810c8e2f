package tradingdata

import com.calrirex.trading.core.trade.OrderStatus

/** One order of the order report as the server sends it (status as the order channel's ids). */
data class OrderDetail(
    val orderId: String,
    val status: Int,
    val exchangeCode: Int,
    val scripCode: Int,
    val symbol: String,
    val action: String,
    val quantity: Int,
    val tradedQuantity: Int,
    val price: Double,
    val triggerPrice: Double,
    val product: String,
    val orderType: String,
    val lotSize: Int,
    val tickSize: Double
) {
    fun identifier() = OrderIdentifier(orderId, orderId, OrderStatus.getInstance(status))

    /** Only an order still open on the exchange, in full or in part, can be cancelled. */
    val isCancellable: Boolean
        get() = identifier().status.let { it == OrderStatus.Confirmed || it == OrderStatus.Partial }

    val isBuy: Boolean get() = action.equals("Buy", ignoreCase = true)
}
