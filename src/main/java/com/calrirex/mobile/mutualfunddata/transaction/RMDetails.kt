/*
 * Holds four string identifiers and parcels them in a fixed order. The transaction classes embed
 * it by calling its writeToParcel and createFromParcel on their own parcel, so its fields form a
 * contiguous block inside theirs.
 */
package com.calrirex.mobile.mutualfunddata.transaction

import android.os.Parcel
import android.os.Parcelable

data class RMDetails(val subBroker: String, val rmCode: String, val arn: String, val euin: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subBroker)
        parcel.writeString(rmCode)
        parcel.writeString(arn)
        parcel.writeString(euin)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RMDetails> {
        override fun createFromParcel(parcel: Parcel): RMDetails {
            // Reads subBroker, rmCode, arn, euin in write order; any change here shifts every
            // field that follows in an enclosing parcel.
            return RMDetails(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                             parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RMDetails?> {
            return arrayOfNulls(size)
        }
    }
}
