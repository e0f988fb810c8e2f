package kb0

import com.calrirex.trading.core.trade.OrderLife

/** An [OrderLife] in a Parcel: its one-letter id ('D', 'I', 'G', 'C'). */
object OrderLifeCodec : IntCodec<OrderLife>("order life") {
    override fun encode(value: OrderLife) = value.id.code
    override fun decode(code: Int) = OrderLife.getInstance(code.toChar())
}
