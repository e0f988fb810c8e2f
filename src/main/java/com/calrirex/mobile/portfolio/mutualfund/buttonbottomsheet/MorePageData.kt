/*
 * Carries three values as a hand-written `Parcelable`: a SIP flag, the navigation info and the
 * holding data. `createFromParcel` must read the fields in exactly the order `writeToParcel`
 * writes them.
 */
package com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.mobile.coredata.model.ClientHoldingData
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo

data class MorePageData(
    val isSip: Boolean,
    val info: MFNavigationInfo,
    val holdingData: ClientHoldingData,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A Boolean is stored as an int, 1 for true and 0 for false, and read back as true for any
        // nonzero value.
        parcel.writeInt(if (isSip) 1 else 0)
        parcel.writeParcelable(info , flags)
        parcel.writeParcelable(holdingData,flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MorePageData> {
            override fun createFromParcel(parcel: Parcel): MorePageData {
                // The `!!` operators throw if either parcelable is read back as null.
                return MorePageData(
                    isSip = parcel.readInt() != 0,
                    info = parcel.readParcelable(MorePageData::class.java.classLoader)!!,
                    holdingData = parcel.readParcelable(MorePageData::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<MorePageData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
