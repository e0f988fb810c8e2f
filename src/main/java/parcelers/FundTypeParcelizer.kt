/*
 * Parcels a FundType as its constant's name string.
 */
package parcelers

import android.os.Parcel
import fund.FundType
import kotlinx.parcelize.Parceler

/** Writes a [FundType] by its name. */
object FundTypeParcelizer : Parceler<FundType> {

    /**
     * A null or unknown name throws here instead of giving a default.
     */
    override fun create(parcel: Parcel): FundType = FundType.valueOf(parcel.readString()!!)

    override fun FundType.write(parcel: Parcel, flags: Int) = parcel.writeString(name)
}
