package market

import com.calrirex.trading.core.trade.OrderStatus as ChannelStatus

/** Why an order failed, as an order failure's reason code: the exchange rejected it, or the order channel warned of it. */
enum class OrderStatus(val code: Int) {
    REJECTED(ChannelStatus.Rejected.id),
    WARNING(ChannelStatus.Error.id)
}
