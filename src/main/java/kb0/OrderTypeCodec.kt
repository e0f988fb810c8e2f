package kb0

import com.calrirex.trading.core.trade.OrderType

/** An [OrderType] in a Parcel: its one-letter id ('L', 'M', 'P'). */
object OrderTypeCodec : IntCodec<OrderType>("order type") {
    override fun encode(value: OrderType) = value.id.code
    override fun decode(code: Int) = OrderType.getOrderType(code.toChar())
}
