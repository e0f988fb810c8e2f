/*
 * Carries an exchange code and a scrip code through Android parcels, writing both as ints and
 * reading them back in the same order.
 */
package com.calrirex.mobile.quote.moreinfo.swotanalysis

import android.os.Parcel
import android.os.Parcelable

data class SwotAnalysisData(
    val exchange : Int,
    val scripCode : Int
): Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(exchange)
        out.writeInt(scripCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SwotAnalysisData> = SwotAnalysisDataCreator()
    }

    class SwotAnalysisDataCreator : Parcelable.Creator<SwotAnalysisData> {
        override fun createFromParcel(parcel: Parcel): SwotAnalysisData {
            // Reads must follow writeToParcel's order, exchange then scripCode, or the two values
            // are swapped.
            return SwotAnalysisData(
                exchange = parcel.readInt(),
                scripCode = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SwotAnalysisData?> {
            return arrayOfNulls(size)
        }

    }
}
