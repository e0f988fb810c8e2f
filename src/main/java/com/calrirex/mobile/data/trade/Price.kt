/*
 * Holds a price as a BigDecimal with a multiplier and passes both through a Parcel as serializable
 * objects, value first and multiplier second.
 */
package com.calrirex.mobile.data.trade

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Price(val value: BigDecimal, val multiplier: BigDecimal) : Parcelable {

    fun toFloat(): Float = value.toFloat()

    /**
     * BigDecimal.toInt drops the fractional part of the product, so a value of 2.5 with a
     * multiplier of 3 gives 7.5 and total returns 7.
     */
    val total: Int get() = value.multiply(multiplier).toInt()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(value)
        dest.writeSerializable(multiplier)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Price> = object : Parcelable.Creator<Price> {
            // The first read is the value and the second is the multiplier, matching
            // writeToParcel.
            override fun createFromParcel(source: Parcel): Price =
                Price(source.readSerializable() as BigDecimal, source.readSerializable() as BigDecimal)
            override fun newArray(size: Int): Array<Price?> = arrayOfNulls(size)
        }

        @JvmField
        val ZERO = Price(BigDecimal.ZERO, BigDecimal.ZERO)
    }
}
