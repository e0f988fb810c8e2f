package kb0

import android.os.Parcel
import com.calrirex.trading.core.trade.OptionPlusType

/**
 * Writes an [OptionPlusType] (which leg of an Option+ order is modified) as its side, order number
 * and order id: side 0 is none, 1 is a buy (BPOrder), 2 a sell (EPOrder).
 */
object UserManagerCodec {
    private const val NONE = 0
    private const val BUY = 1
    private const val SELL = 2

    fun write(type: OptionPlusType?, parcel: Parcel, flags: Int) {
        if (type == null) {
            parcel.writeInt(NONE)
            return
        }
        parcel.writeInt(if (type.isBuyOrder) BUY else SELL)
        parcel.writeInt(type.orderNo)
        parcel.writeString(type.orderId)
    }

    fun read(parcel: Parcel): OptionPlusType? {
        val side = parcel.readInt()
        if (side == NONE) return null
        val orderNo = parcel.readInt()
        val orderId = parcel.readString().orEmpty()
        return if (side == BUY) OptionPlusType.BPOrder(orderNo, orderId) else OptionPlusType.EPOrder(orderNo, orderId)
    }
}
