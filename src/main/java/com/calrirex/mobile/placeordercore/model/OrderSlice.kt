/*
 * Pairs a lot count with a Price and sends the pair through a Parcel, with the lot written first
 * and the price second.
 */
package com.calrirex.mobile.placeordercore.model

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.mobile.data.trade.Price

data class OrderSlice(val lot: Int, val price: Price) : Parcelable {
    /**
     * Reads in the same order that writeToParcel writes. A null price in the parcel makes the !!
     * throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(Price::class.java.classLoader)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(lot)
        parcel.writeParcelable(price, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderSlice> {
        override fun createFromParcel(parcel: Parcel): OrderSlice {
            return OrderSlice(parcel)
        }

        override fun newArray(size: Int): Array<OrderSlice?> {
            return arrayOfNulls(size)
        }
    }
}
