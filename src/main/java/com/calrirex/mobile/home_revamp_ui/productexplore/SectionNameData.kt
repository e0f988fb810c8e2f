/*
 * Holds one section key and writes it to, and reads it back from, a `Parcel` by hand, so it can be
 * passed inside a `Bundle`.
 */
package com.calrirex.mobile.home_revamp_ui.productexplore

import android.os.Parcel
import android.os.Parcelable

data class SectionNameData(
    val section: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(section)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SectionNameData> {
        override fun createFromParcel(parcel: Parcel): SectionNameData {
            // The `!!` relies on `writeToParcel` having written the non-null `section`.
            return SectionNameData(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SectionNameData?> {
            return arrayOfNulls(size)
        }
    }
}
