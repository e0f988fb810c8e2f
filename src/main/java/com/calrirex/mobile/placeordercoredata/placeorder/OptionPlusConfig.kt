/*
 * Moves four integer price limits and offsets through a Parcel as four plain ints, which the
 * CREATOR reads back in the same order.
 */
package com.calrirex.mobile.placeordercoredata.placeorder

import android.os.Parcel
import android.os.Parcelable

data class OptionPlusConfig(
    val maxSellPrice: Int,
    val maxTriggerPriceBuy: Int,
    val maxTriggerPriceOffset: Int,
    val buyPriceOffset: Int
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The ints carry no tags, so the arguments in createFromParcel must follow this order.
     * Swapping two would swap their values without any error.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(maxSellPrice)
        dest.writeInt(maxTriggerPriceBuy)
        dest.writeInt(maxTriggerPriceOffset)
        dest.writeInt(buyPriceOffset)
    }

    companion object CREATOR : Parcelable.Creator<OptionPlusConfig> {
        override fun createFromParcel(parcel: Parcel): OptionPlusConfig {
            return OptionPlusConfig(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<OptionPlusConfig?> {
            return arrayOfNulls(size)
        }
    }
}
