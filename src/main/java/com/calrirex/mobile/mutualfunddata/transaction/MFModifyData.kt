/*
 * Carries the data for modifying a mutual fund transaction across Android components by flattening
 * it into a Parcel. writeToParcel and CREATOR handle the same fields in the same order, with the
 * nested RMDetails written and read inline through its own methods.
 */
package com.calrirex.mobile.mutualfunddata.transaction

import android.os.Parcel
import android.os.Parcelable

data class MFModifyData(val redeemUnits: Double, val rmData: RMDetails, val txnId: Long, val folioNo: String, val isAMO: Boolean) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(redeemUnits)
        // Written inline rather than as a nested Parcelable, so createFromParcel must call
        // RMDetails.createFromParcel at exactly this position.
        rmData.writeToParcel(parcel, flags)
        parcel.writeLong(txnId)
        parcel.writeString(folioNo)
        // The boolean travels as an int, 1 or 0; reading maps any nonzero value back to true.
        parcel.writeInt(if (isAMO) {
            1
        } else {
            0
        })

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MFModifyData> {
        override fun createFromParcel(parcel: Parcel): MFModifyData {
            return MFModifyData(parcel.readDouble(), RMDetails.createFromParcel(parcel), parcel.readLong(), parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<MFModifyData?> {
            return arrayOfNulls(size)
        }
    }

}
