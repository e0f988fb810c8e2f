/*
 * Holds an optional exchange code and scrip code and writes them by hand. NewsDetailsInput calls
 * writeToParcel and createFromParcel on it directly, so these ints sit inline in that parcel.
 */
package com.calrirex.mobile.news.detail

import android.os.Parcel
import android.os.Parcelable

data class ScripData(
    val exchangeCode: Int?,
    val scripCode: Int?
) : Parcelable {

    /**
     * For example, ScripData(5, null) writes three ints, 1, 5 and 0, while ScripData(null, null)
     * writes just 0, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each value is preceded by 1 when present and 0 when null
        if (exchangeCode != null) {
            parcel.writeInt(1)
            parcel.writeInt(exchangeCode)
        } else {
            parcel.writeInt(0)
        }
        if (scripCode != null) {
            parcel.writeInt(1)
            parcel.writeInt(scripCode)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScripData> {
        /**
         * Kotlin evaluates arguments left to right, so each flag is read before its value and
         * exchangeCode before scripCode, matching the write order.
         */
        override fun createFromParcel(parcel: Parcel): ScripData {
            return ScripData(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ScripData?> {
            return arrayOfNulls(size)
        }
    }

}
