package kb0

import android.os.Parcel
import com.calrirex.trading.core.trade.OrderLife

/**
 * Writes an [OrderLife] as its one-letter id ('D', 'I', 'G', 'C'), or -1 for none.
 */
object OrderLifeCodec {
    private const val NONE = -1

    fun write(orderLife: OrderLife?, parcel: Parcel, flags: Int) {
        parcel.writeInt(orderLife?.id?.code ?: NONE)
    }

    /** For a field that must hold a validity: throws if none was written. */
    fun read(parcel: Parcel): OrderLife =
        readOrNull(parcel) ?: throw IllegalStateException("No order life in parcel")

    fun readOrNull(parcel: Parcel): OrderLife? {
        val id = parcel.readInt()
        return if (id == NONE) null else OrderLife.getInstance(id.toChar())
    }
}
