package kb0

import android.os.Parcel
import com.calrirex.trading.core.trade.OrderType

/**
 * Writes an [OrderType] as its one-letter id ('L', 'M', 'P'), or -1 for none.
 */
object OrderTypeCodec {
    private const val NONE = -1

    fun write(orderType: OrderType?, parcel: Parcel, flags: Int) {
        parcel.writeInt(orderType?.id?.code ?: NONE)
    }

    /** For a field that must hold a type: throws if none was written. */
    fun read(parcel: Parcel): OrderType =
        readOrNull(parcel) ?: throw IllegalStateException("No order type in parcel")

    fun readOrNull(parcel: Parcel): OrderType? {
        val id = parcel.readInt()
        return if (id == NONE) null else OrderType.getOrderType(id.toChar())
    }
}
