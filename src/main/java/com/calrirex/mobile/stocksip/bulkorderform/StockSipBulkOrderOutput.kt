/*
 * Wraps a list of order requests as a Parcelable so it can be passed between Android components.
 * writeToParcel stores the list size followed by each element, and the nested creator reads them
 * back in that same order to rebuild the list.
 */
package com.calrirex.mobile.stocksip.bulkorderform

import android.os.Parcel
import android.os.Parcelable
import tk0.StockSipOrderRequest

data class StockSipBulkOrderOutput(val  stockSipOrderRequestList: List<StockSipOrderRequest>): Parcelable {

    override fun describeContents()= 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(stockSipOrderRequestList.size)
        for (item: StockSipOrderRequest in stockSipOrderRequestList) {
            parcel.writeValue(item)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<StockSipBulkOrderOutput> = BulkOrderOutputCreator()
    }

    class BulkOrderOutputCreator : Parcelable.Creator<StockSipBulkOrderOutput> {
        override fun createFromParcel(parcel: Parcel): StockSipBulkOrderOutput {
            // The count written first sizes the read loop; a count of 0 gives an empty list, and
            // any change to the write order breaks this read.
            val count = parcel.readInt()
            val list = ArrayList<Any?>(count).apply {
                repeat(count) { add(parcel.readValue(StockSipBulkOrderOutput::class.java.classLoader)) }
            }
            @Suppress("UNCHECKED_CAST")
            return StockSipBulkOrderOutput(list as List<StockSipOrderRequest>)
        }

        override fun newArray(size: Int): Array<StockSipBulkOrderOutput?> = arrayOfNulls(size)
    }
}
