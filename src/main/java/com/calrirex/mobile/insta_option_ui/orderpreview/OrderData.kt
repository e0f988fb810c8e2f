/*
 * Carries an option order's names, scrip, lot size, action, prices, market-open flag, iv, quantity
 * and ltp between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * form a fixed-order stream, so any field added, removed or reordered must change both in step.
 * The scrip and the action sit in the middle of that stream and are written and read by their own
 * codecs.
 */
package com.calrirex.mobile.insta_option_ui.orderpreview

import android.os.Parcel
import android.os.Parcelable
import kb0.ActionCodec
import com.calrirex.trading.core.trade.OrderAction

data class OrderData(
    val optionName: String,
    val optionDetail: String,
    val scripInfo: ScripData,
    val lotSize: Int = 1,
    var action: OrderAction,
    var latestPrice: Double = 0.0,
    val isMarketOpen: Boolean = true,
    val iv: Float = -1.0f,
    val quantity: Int = -1,
    val ltp: Float = 0.0f
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; each `!!` throws if a null
     * string was read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        ScripData.createFromParcel(parcel),
        parcel.readInt(),
        ActionCodec.read(parcel),
        parcel.readDouble(),
        parcel.readInt() != 0,
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readFloat()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(optionName)
            writeString(optionDetail)
            // ScripData writes its fields straight into this parcel, not as a nested Parcelable,
            // so the constructor reads them back with ScripData.createFromParcel at the same
            // position.
            scripInfo.writeToParcel(this, flags)
            writeInt(lotSize)
            ActionCodec.write(action, this, flags)
            writeDouble(latestPrice)
            writeInt(if (isMarketOpen) 1 else 0)
            writeFloat(iv)
            writeInt(quantity)
            writeFloat(ltp)
        }
    }

    companion object CREATOR : Parcelable.Creator<OrderData> {
        override fun createFromParcel(parcel: Parcel): OrderData {
            return OrderData(parcel)
        }

        override fun newArray(size: Int): Array<OrderData?> {
            return arrayOfNulls(size)
        }
    }
}
