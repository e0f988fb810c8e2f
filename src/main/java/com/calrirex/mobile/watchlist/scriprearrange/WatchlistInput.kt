/*
 * Carries one watchlist's id, name, default and modifiable flags, and scrip count as a Parcelable.
 * The Parcel constructor must read the fields in the same order that writeToParcel writes them:
 * id, name, two flags, then count. Each boolean is written as the int 1 or 0 and read back with !=
 * 0. CREATOR builds instances from a parcel through that constructor.
 */
package com.calrirex.mobile.watchlist.scriprearrange

import android.os.Parcel
import android.os.Parcelable

data class WatchlistInput(
    val id: Int,
    val name: String,
    var isDefault: Boolean,
    val isModifiable: Boolean,
    val scripCounts: Int,
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(if (isDefault) 1 else 0)
        parcel.writeInt(if (isModifiable) 1 else 0)
        parcel.writeInt(scripCounts)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WatchlistInput> {
        override fun createFromParcel(parcel: Parcel): WatchlistInput {
            return WatchlistInput(parcel)
        }

        override fun newArray(size: Int): Array<WatchlistInput?> {
            return arrayOfNulls(size)
        }
    }
}
