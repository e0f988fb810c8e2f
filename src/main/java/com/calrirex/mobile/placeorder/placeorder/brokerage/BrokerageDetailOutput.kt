/*
 * Carries the scrip, exchange, product, action, lot and price for a brokerage lookup, plus flags
 * for the order side and for which order buttons to show. It is a Parcelable that is written by
 * writeToParcel and rebuilt by CREATOR. Both must walk the ten fields in the same order, because
 * the parcel holds bare values with no names. A change to one side without the other silently
 * shifts every later field.
 */
package com.calrirex.mobile.placeorder.placeorder.brokerage

import android.os.Parcel
import android.os.Parcelable

data class BrokerageDetailOutput(
    val scripCode: Int,
    val exchange: Int,
    val productCode: Int,
    val action: Int,
    val isSellOrder: Boolean,
    val isBulkOrderVisible: Boolean,
    val isPlaceOrderVisible: Boolean,
    val isSaveOrderVisible: Boolean,
    val lot: Int,
    val tradePrice: Double,
) : Parcelable {
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeInt(scripCode)
        parcel.writeInt(exchange)
        parcel.writeInt(productCode)
        parcel.writeInt(action)
        // Each Boolean is written as an int, 1 for true and 0 for false. For example, isSellOrder
        // = true writes 1, and the reader's 1 != 0 gives true back.
        parcel.writeInt(if (isSellOrder) 1 else 0)
        parcel.writeInt(if (isBulkOrderVisible) 1 else 0)
        parcel.writeInt(if (isPlaceOrderVisible) 1 else 0)
        parcel.writeInt(if (isSaveOrderVisible) 1 else 0)
        parcel.writeInt(lot)
        // The price is written last as a double and must also be read last, after lot.
        parcel.writeDouble(tradePrice)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrokerageDetailOutput> =
            object : Parcelable.Creator<BrokerageDetailOutput> {
                override fun createFromParcel(parcel: Parcel): BrokerageDetailOutput = BrokerageDetailOutput(
                        scripCode = parcel.readInt(),
                        exchange = parcel.readInt(),
                        productCode = parcel.readInt(),
                        action = parcel.readInt(),
                        isSellOrder = parcel.readInt() != 0,
                        isBulkOrderVisible = parcel.readInt() != 0,
                        isPlaceOrderVisible = parcel.readInt() != 0,
                        isSaveOrderVisible = parcel.readInt() != 0,
                        lot = parcel.readInt(),
                        tradePrice = parcel.readDouble()
                    )

                override fun newArray(size: Int): Array<BrokerageDetailOutput?> = arrayOfNulls(size)
            }
    }
}
