/*
 * Parcelable record of one scrip's ids, display texts and position. writeToParcel writes three
 * ints, two strings, then the position. createFromParcel reads the same fields in the same order,
 * so both must change together.
 */
package com.calrirex.mobile.watchlist.scriprearrange

import android.os.Parcel
import android.os.Parcelable

data class ScripInfoReArrange (
    val scripId: Int,
    val scripCode: Int,
    val exchangeCode: Int,
    val displayName: String,
    val description: String,
    val scripPosition: Int
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ScripInfoReArrange> {
        override fun createFromParcel(parcel: Parcel): ScripInfoReArrange {
            return ScripInfoReArrange(
              parcel.readInt(),
              parcel.readInt(),
              parcel.readInt(),
              parcel.readString()!!,
              parcel.readString()!!,
              parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ScripInfoReArrange?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The field order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(scripId)
        parcel.writeInt(scripCode)
        parcel.writeInt(exchangeCode)
        parcel.writeString(displayName)
        parcel.writeString(description)
        parcel.writeInt(scripPosition)
    }

    override fun describeContents(): Int {
        return 0
    }

}
