package com.calrirex.mobile.quote.search

import android.os.Parcel
import android.os.Parcelable
import scrip.Scrip2
import parceler.ParcelableSerializer

/**
 * @brief - Model class holding the list of scrips
 */
data class StockSipBulkOrderData(val scrips: List<Scrip2>) : Parcelable {
    /**
     * constructor for parcelable
     */
    constructor(source: Parcel) : this(
        scrips = mutableListOf<Scrip2>().apply {
            // Reads the count written by writeToParcel, then that many scrips. A count of zero
            // yields an empty list.
            val len = source.readInt()
            for (i in 0 until len) {
                add(ParcelableSerializer.read(source))
            }
        }
    )

    /**
     * writes the list size and each scrip into the parcel
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The size goes first so the reader knows how many scrips follow. The order must match the
        // Parcel constructor.
        scrips.also { plist ->
            writeInt(plist.size)
            plist.forEach {
                ParcelableSerializer.write(it, dest, flags)
            }
        }

        Unit
    }

    /**
     * calling default describeContents of the Parcelable object
     */
    override fun describeContents() = 0

    /**
     * [StockSipBulkOrderDataCreator] - nested class to manage the creation of the [StockSipBulkOrderData] object using parcel
     */
    class StockSipBulkOrderDataCreator : Parcelable.Creator<StockSipBulkOrderData> {
        override fun createFromParcel(source: Parcel): StockSipBulkOrderData {
            return StockSipBulkOrderData(source)
        }

        override fun newArray(size: Int): Array<StockSipBulkOrderData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * [CREATOR] - object to expose the [StockSipBulkOrderData] creator object
         */
        @Suppress("LocalVariableName")
        @JvmField
        val CREATOR: Parcelable.Creator<StockSipBulkOrderData> = StockSipBulkOrderDataCreator()
    }
}
