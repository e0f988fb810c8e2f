/*
 * Parcels the summary of one mutual fund order: a numeric txnId, seven string fields with amount
 * kept as text, an embedded RMDetails and the isAMO flag. createFromParcel reads the values back
 * strictly by position, so adding or reordering a field means changing writeToParcel and the
 * reader together.
 */
package com.calrirex.mobile.mutualfunddata.transaction

import android.os.Parcel
import android.os.Parcelable

data class MFOrderDetail(
    val txnId: Long, val schemeName: String,
    val transactionType: String, val paymentMode: String,
    val amount: String, val isin: String, val schemeCode: String,
    val divFlag: String, val rmDetails: RMDetails, val isAMO: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(txnId)
        parcel.writeString(schemeName)
        parcel.writeString(transactionType)
        parcel.writeString(paymentMode)
        parcel.writeString(amount)
        parcel.writeString(isin)
        parcel.writeString(schemeCode)
        parcel.writeString(divFlag)
        // RMDetails occupies the stretch between divFlag and the flag int, and the reader calls
        // RMDetails.createFromParcel at the same point.
        rmDetails.writeToParcel(parcel, flags)
        // isAMO is encoded as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (isAMO) {
            1
        } else {
            0
        })
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MFOrderDetail> {
        override fun createFromParcel(parcel: Parcel): MFOrderDetail {
            // After the long, the seven readString calls map in order to schemeName through
            // divFlag; each !! throws if the parcel holds null at that slot.
            return MFOrderDetail(parcel.readLong(), parcel.readString()!!, parcel.readString()!!,
                                 parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                                 parcel.readString()!!, parcel.readString()!!,
                                 RMDetails.createFromParcel(parcel), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<MFOrderDetail?> {
            return arrayOfNulls(size)
        }
    }
}
