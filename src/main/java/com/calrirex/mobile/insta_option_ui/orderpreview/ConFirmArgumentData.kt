/*
 * Carries order-confirmation arguments and flattens them into a Parcel by hand. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so adding, removing or
 * reordering a field means changing both in step. Booleans travel as ints, where any nonzero value
 * means true. The nullable scrip order uses a 1/0 presence flag, and the order list is prefixed by
 * its size.
 */
package com.calrirex.mobile.insta_option_ui.orderpreview

import android.os.Parcel
import android.os.Parcelable

data class ConFirmArgumentData (
    val optionId: Int,
    val requiredFunds: Double,
    val tradeMarginRequired: Double = 0.0,
    val availableFunds: Double = 0.0,
    val quantity: Int,
    val isMarketOpen: Boolean,
    val isMultiLeg: Boolean,
    val targetPrice: Float,
    val entryPrice: Float,
    val limitPrice: Float,
    val stopLoss: Float,
    val isLimit: Boolean,
    val optionScripOrder: ActionScripOrder?,
    val orderList: List<OrderData>,

    // Optional CleverTap params
    val pageSource: String ="",
    val cleverTapSource: String ="",
    val cleverTapTabName: String ="",
    val cleverTapEntryType: String = "",
    val cleverTapScripName: String ="",
) : Parcelable {

    /**
     * Each read consumes the next slot in write order, so one misplaced read shifts every field
     * after it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt() != 0,
        parcel.readInt().takeIf { it != 0 }?.let {
            // A flag of 1 is followed by an ActionScripOrder; a flag of 0 yields null and nothing
            // more is read.
            ActionScripOrder.CREATOR.createFromParcel(parcel)
        },
        parcel.let { p ->
            val size = p.readInt()
            // The size prefix decides how many OrderData entries are read; for example, 2 reads
            // two back-to-back entries, and 0 gives an empty list.
            MutableList(size) { OrderData.CREATOR.createFromParcel(p) }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(optionId)
        dest.writeDouble(requiredFunds)
        dest.writeDouble(tradeMarginRequired)
        dest.writeDouble(availableFunds)
        dest.writeInt(quantity)
        dest.writeInt(if (isMarketOpen) 1 else 0)
        dest.writeInt(if (isMultiLeg) 1 else 0)
        dest.writeFloat(targetPrice)
        dest.writeFloat(entryPrice)
        dest.writeFloat(limitPrice)
        dest.writeFloat(stopLoss)
        dest.writeInt(if (isLimit) 1 else 0)
        // 1 marks that an ActionScripOrder follows and 0 marks null, matching the presence check
        // in the Parcel constructor.
        if (optionScripOrder != null) {
            dest.writeInt(1)
            optionScripOrder.writeToParcel(dest, flags)
        } else dest.writeInt(0)

        // The size is written before the entries so the reader knows how many to expect.
        dest.writeInt(orderList.size)
        orderList.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(pageSource)
        dest.writeString(cleverTapSource)
        dest.writeString(cleverTapTabName)
        dest.writeString(cleverTapEntryType)
        dest.writeString(cleverTapScripName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ConFirmArgumentData> {
        override fun createFromParcel(parcel: Parcel): ConFirmArgumentData = ConFirmArgumentData(parcel)
        override fun newArray(size: Int): Array<ConFirmArgumentData?> = arrayOfNulls(size)
    }
}
