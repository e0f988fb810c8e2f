package parcelers

import android.os.Parcel
import fund.TransactionType
import kotlinx.parcelize.Parceler

/** Writes a [TransactionType] by its name. */
object TransactionTypeParcelizer : Parceler<TransactionType> {

    override fun create(parcel: Parcel): TransactionType = TransactionType.valueOf(parcel.readString()!!)

    override fun TransactionType.write(parcel: Parcel, flags: Int) = parcel.writeString(name)

    /** Writes [type], or no type, for a class that parcels its fields by hand. */
    fun writeToParcel(type: TransactionType?, parcel: Parcel, flags: Int) = parcel.writeString(type?.name)

    /** The type [writeToParcel] wrote, or null. */
    fun readFromParcel(parcel: Parcel): TransactionType? = parcel.readString()?.let { TransactionType.valueOf(it) }
}
