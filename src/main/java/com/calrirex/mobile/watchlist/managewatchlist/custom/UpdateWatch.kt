/*
 * Writes an UpdateWatch into an Android Parcel and reads it back. writeToParcel and CREATOR must
 * agree on the order: the id as an int, then the name as a string, then the flag as an int.
 */
package com.calrirex.mobile.watchlist.managewatchlist.custom

import android.os.Parcel
import android.os.Parcelable

/** Parcelable holding a watchlist's id, name and default flag */
data class UpdateWatch(
    val id: Int,
    val name: String,
    val isDefault: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UpdateWatch> {
            override fun createFromParcel(parcel: Parcel): UpdateWatch = UpdateWatch(
                id = parcel.readInt(),
                name = parcel.readString()!!,
                isDefault = parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<UpdateWatch?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeInt(if (isDefault) 1 else 0)
    }
}
