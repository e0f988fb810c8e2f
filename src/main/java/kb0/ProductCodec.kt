package kb0

import android.os.Parcel
import com.calrirex.trading.core.trade.ProductType

/**
 * Writes a [ProductType] as its id (a power of two), or -1 for none.
 */
object ProductCodec {
    private const val NONE = -1

    fun write(product: ProductType?, parcel: Parcel, flags: Int) {
        parcel.writeInt(product?.id ?: NONE)
    }

    /** For a field that must hold a product: throws if none was written. */
    fun read(parcel: Parcel): ProductType =
        readOrNull(parcel) ?: throw IllegalStateException("No product type in parcel")

    fun readOrNull(parcel: Parcel): ProductType? {
        val id = parcel.readInt()
        return if (id == NONE) null else ProductType.getInstance(id)
    }
}
