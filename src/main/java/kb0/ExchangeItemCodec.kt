package kb0

import android.os.Parcel
import com.calrirex.trading.core.trade.OrderSize

/**
 * Writes an [OrderSize] (the quantities of a modify-order request) as its kind, size and lot
 * size: kind 0 is none, 1 is lots, 2 is quantity.
 */
object ExchangeItemCodec {
    private const val NONE = 0
    private const val LOTS = 1
    private const val QUANTITY = 2

    fun write(size: OrderSize?, parcel: Parcel, flags: Int) {
        when (size) {
            null -> parcel.writeInt(NONE)
            is OrderSize.Lots -> {
                parcel.writeInt(LOTS)
                parcel.writeInt(size.lots)
                parcel.writeInt(size.lotSize)
            }
            is OrderSize.Quantity -> {
                parcel.writeInt(QUANTITY)
                parcel.writeInt(size.quantity)
                parcel.writeInt(size.lotSize)
            }
        }
    }

    fun read(parcel: Parcel): OrderSize? = when (val kind = parcel.readInt()) {
        NONE -> null
        LOTS -> OrderSize.Lots(parcel.readInt(), parcel.readInt())
        QUANTITY -> OrderSize.Quantity(parcel.readInt(), parcel.readInt())
        else -> throw IllegalStateException("Unknown order size kind $kind")
    }
}
