package com.calrirex.mobile.quote.search

import android.os.Parcel
import android.os.Parcelable

/**
 * @brief - Model class holding a watchlist id
 * and its list of scrip info
 */
data class WatchlistSearchData(val watchlistId: Int, val scrips: List<SearchScripInfo>) :
    Parcelable {

    /**
     * constructor for parcelable
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        scrips = mutableListOf<SearchScripInfo>().apply {
            // The count is read after watchlistId, mirroring writeToParcel. Each element is then
            // read directly through SearchScripInfo.CREATOR.
            val len = source.readInt()
            for (i in 0 until len) {
                add(SearchScripInfo.CREATOR.createFromParcel(source))
            }
        }
    )

    /**
     * writes the watchlist id, the list size and each scrip info into the parcel
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Layout: watchlistId, list size, then each SearchScripInfo inline. The constructor reads
        // the fields in this same order.
        writeInt(watchlistId)
        scrips.apply {
            writeInt(size)
            forEach {
                // Elements are written without a type marker. Readers must decode them with
                // SearchScripInfo.CREATOR, not a generic readParcelable.
                it.writeToParcel(dest, flags)
            }
        }

        Unit
    }

    /**
     * calling default describeContents of the Parcelable object
     */
    override fun describeContents() = 0

    /**
     * [WatchlistSearchDataCreator] - nested class to manage the creation of the [WatchlistSearchData] object using parcel
     */
    class WatchlistSearchDataCreator : Parcelable.Creator<WatchlistSearchData> {
        override fun createFromParcel(source: Parcel): WatchlistSearchData {
            return WatchlistSearchData(source)
        }

        override fun newArray(size: Int): Array<WatchlistSearchData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * [CREATOR] - object to expose the [WatchlistSearchData] creator object
         */
        @Suppress("LocalVariableName")
        @JvmField
        val CREATOR: Parcelable.Creator<WatchlistSearchData> = WatchlistSearchDataCreator()
    }
}
