package kb0

import com.calrirex.trading.core.trade.OrderAction

/** An [OrderAction] in a Parcel: its ordinal. */
object ActionCodec : IntCodec<OrderAction>("order action") {
    override fun encode(value: OrderAction) = value.ordinal
    override fun decode(code: Int) = OrderAction.values()[code]
}
