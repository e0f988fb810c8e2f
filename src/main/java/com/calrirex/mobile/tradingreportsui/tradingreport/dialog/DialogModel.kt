/*
 * Carries the resources and identifiers for an order or trade confirmation dialog and makes them
 * Parcelable by hand, so they can travel in a fragment's arguments Bundle. writeToParcel and
 * DialogModelCreator must write and read the fields in exactly the same order, or every later
 * field is read from the wrong position.
 */
package com.calrirex.mobile.tradingreportsui.tradingreport.dialog

import android.os.Parcel
import android.os.Parcelable

data class DialogModel(
    val icon:Int,
    val message1:Int,
    val message2:Int?,
    val orderId:String = "",
    val positiveAction:Int,
    val negativeAction:Int,
    val productType:Int? = null,
    val exchange:Int? = 0,
    val source:String = ""
):Parcelable{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogModel> = DialogModelCreator()
    }

    class DialogModelCreator: Parcelable.Creator<DialogModel> {
        /**
         * Each nullable Int is read as a presence flag followed by a value only when the flag is
         * nonzero; the strings are asserted non-null because the writer always writes the non-null
         * orderId and source.
         */
        override fun createFromParcel(parcel: Parcel) =
            DialogModel(
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<DialogModel?> =
            arrayOfNulls(size)

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(icon)
        out.writeInt(message1)
        // A null message2 writes a single 0, while message2 = 5 writes 1 then 5, which the reader
        // turns back into 5.
        if (message2 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(message2)
        }
        out.writeString(orderId)
        out.writeInt(positiveAction)
        out.writeInt(negativeAction)
        if (productType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(productType)
        }

        if (exchange == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(exchange)
        }
        out.writeString(source)

    }
}
