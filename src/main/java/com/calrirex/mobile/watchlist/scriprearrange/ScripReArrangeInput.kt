/*
 * Parcelable input bundling the selected tab, a WatchlistInput and the tab's list of scrips.
 * writeToParcel writes the tab string, lets the watchlist write itself, then writes the list size
 * followed by each item. createFromParcel reads the same sequence back, using WatchlistInput's and
 * ScripInfoReArrange's creators.
 */
package com.calrirex.mobile.watchlist.scriprearrange

import android.os.Parcel
import android.os.Parcelable

data class ScripReArrangeInput (
    val selectedTab : String?,
    val watchlits: WatchlistInput,
    val tabResponse: List<ScripInfoReArrange>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ScripReArrangeInput> {
        override fun createFromParcel(parcel: Parcel): ScripReArrangeInput {
            return ScripReArrangeInput(
            parcel.readString(),
            WatchlistInput.CREATOR.createFromParcel(parcel),
            parcel.readInt().let { listSize ->
                val list = ArrayList<ScripInfoReArrange>(listSize)
                // Reads exactly the number of items given by the size prefix. A size of zero
                // yields an empty list.
                for (i in 0 until listSize) {
                    list.add(ScripInfoReArrange.createFromParcel(parcel))
                }
                list
            }
            )
        }

        override fun newArray(size: Int): Array<ScripReArrangeInput?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(selectedTab)
        watchlits.writeToParcel(parcel, flags)
        // The size prefix is needed because the items are written one after another with no
        // separator.
        parcel.writeInt(tabResponse.size)
        tabResponse.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
