package kb0

import android.os.Parcel
import com.calrirex.trading.core.trade.OrderAction

/**
 * Writes an [OrderAction] as its ordinal, or -1 for none.
 */
object ActionCodec {
    private const val NONE = -1

    fun write(action: OrderAction?, parcel: Parcel, flags: Int) {
        parcel.writeInt(action?.ordinal ?: NONE)
    }

    /** For a field that must hold an action: throws if none was written. */
    fun read(parcel: Parcel): OrderAction =
        readOrNull(parcel) ?: throw IllegalStateException("No order action in parcel")

    fun readOrNull(parcel: Parcel): OrderAction? {
        val ordinal = parcel.readInt()
        return if (ordinal == NONE) null else OrderAction.values()[ordinal]
    }
}
