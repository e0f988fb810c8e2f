/*
 * Carries an existing order's identifiers, timestamps and flags through a Parcel, writing fields
 * in constructor order and reading them back in that same order.
 */
package com.calrirex.mobile.data.value

import android.os.Parcel
import android.os.Parcelable

data class EditOrderValue(
    val entryDateTime: Int,
    val lastModifiedTime: Int,
    val qtyTradedToday: Int,
    val orderID: String,
    val exchangeDispatcherID: Int,
    val userRefText: String,
    val participantCode: String,
    val amoOrderValidated: Char,
    val productFlag: Char,
    val uniqueOrderID: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(entryDateTime)
        parcel.writeInt(lastModifiedTime)
        parcel.writeInt(qtyTradedToday)
        parcel.writeString(orderID)
        parcel.writeInt(exchangeDispatcherID)
        parcel.writeString(userRefText)
        parcel.writeString(participantCode)
        // Chars are written as their Int code and restored with toChar, so 'N' goes out as 78 and
        // comes back as 'N'.
        parcel.writeInt(amoOrderValidated.code)
        parcel.writeInt(productFlag.code)
        parcel.writeString(uniqueOrderID)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<EditOrderValue> {
        override fun createFromParcel(parcel: Parcel): EditOrderValue {
            // Each readString result is asserted non-null with !!, so a parcel holding null at any
            // of the four string positions throws instead of producing an object.
            return EditOrderValue(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().toChar(),
                parcel.readInt().toChar(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EditOrderValue?> {
            return arrayOfNulls(size)
        }

        /**
         * This fallback instance has an orderID of "0", an amoOrderValidated of 'N', and a single
         * space as productFlag.
         */
        @JvmField
        val DEFAULT = EditOrderValue(
            0, 0, 0, "0", 0,
            "", "", 'N', ' ', ""
        )
    }
}
