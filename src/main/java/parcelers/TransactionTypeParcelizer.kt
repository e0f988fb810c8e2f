package parcelers

import android.os.Parcel
import fund.TransactionType
import kotlinx.parcelize.Parceler

/** Writes a [TransactionType] by its name. */
object TransactionTypeParcelizer : Parceler<TransactionType> {

    override fun create(parcel: Parcel): TransactionType = TransactionType.valueOf(parcel.readString()!!)

    override fun TransactionType.write(parcel: Parcel, flags: Int) = parcel.writeString(name)
}
