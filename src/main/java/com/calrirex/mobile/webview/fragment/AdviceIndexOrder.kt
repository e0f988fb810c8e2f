/*
 * Order fields mapped from JSON by Gson through the SerializedName keys and also carried between
 * Android components as a Parcelable. exchange and orderSide turn the raw exchange code and action
 * string into typed values on each read, and CREATOR rebuilds an instance by reading fields back
 * in the exact order writeToParcel writes them.
 */
package com.calrirex.mobile.webview.fragment

import android.os.Parcel
import android.os.Parcelable
import trading.Exchange
import trading.OrderAction
import com.google.gson.annotations.SerializedName

data class AdviceIndexOrder(
        @SerializedName("orderAction") private val orderAction: String?,
        @SerializedName("scripCode") val scripCode: Int,
        @SerializedName("exchangeCode") val exchangeCode: Int,
        @SerializedName("tradeSymbol") private val tradeSymbol: String?,
        @SerializedName("limitPrice") val limitPrice: Float?,
        @SerializedName("stopLoss") val stopLoss: Float?
) : Parcelable {

    val exchange: Exchange
        get() = Exchange.fromCode(exchangeCode)

    /**
     * Any action other than "Buy" with case ignored becomes SELL: "buy" gives BUY, while "Sell" or
     * null give SELL.
     */
    val orderSide: OrderAction
        get() = if (orderAction.equals("Buy",true))
            OrderAction.BUY
        else
            OrderAction.SELL

    override fun describeContents(): Int = 0

    /**
     * Each nullable Float is written after an int flag: 0 alone for null, or 1 and then the value;
     * limitPrice 12.5 writes 1 and 12.5, a null stopLoss writes only 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(orderAction)
        writeInt(scripCode)
        writeInt(exchangeCode)
        writeString(tradeSymbol)
        if (limitPrice == null)
            writeInt(0)
        else {
            writeInt(1)
            writeFloat(limitPrice)
        }

        if (stopLoss == null)
            writeInt(0)
        else {
            writeInt(1)
            writeFloat(stopLoss)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdviceIndexOrder> = object : Parcelable.Creator<AdviceIndexOrder> {
            // Reads follow the writeToParcel order, and each flag is read before deciding whether
            // a float follows, so a change to either side must match the other.
            override fun createFromParcel(parcel: Parcel) = AdviceIndexOrder(
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    if (parcel.readInt() == 0) null else parcel.readFloat()
            )

            override fun newArray(size: Int): Array<AdviceIndexOrder?> = arrayOfNulls(size)
        }
    }
}
