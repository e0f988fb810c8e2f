/*
 * Wraps a message code, place-order form data, an origin string and an optional EditOrderValue for
 * transfer through a Parcel. The optional part is preceded by a presence marker.
 */
package com.calrirex.mobile.data.value

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.mobile.data.scrip.Scrip

data class OrderRequestValues(
    val messageCode: Int,
    val placeOrderData: PlaceOrderFormData,
    val from: String,
    val orderValue: EditOrderValue? = null,
) : Parcelable {

    fun getScrip(): Scrip = placeOrderData.scrip
    val isPlaceOrderFlag: Boolean
        get() = placeOrderData.isAmo

    fun isSpecialMessageCode(): Boolean {
        val messageCode = this.messageCode
        // This returns true only for codes 73, 25 and 11; every other code, including 0, gives
        // false.
        return messageCode == 73 || messageCode == 25 || messageCode == 11
    }

    //Order object is null
    fun isOrderValueNull(): Boolean {
        return orderValue == null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(messageCode)
        // placeOrderData writes inline with flags 0, and PlaceOrderFormData.CREATOR reads it back
        // directly after messageCode.
        placeOrderData.writeToParcel(parcel, 0)
        parcel.writeString(from)
        // A 1 or 0 marker tells the reader whether an EditOrderValue block follows; when
        // orderValue is null, only the 0 is written.
        if (orderValue != null) {
            parcel.writeInt(1)
            orderValue.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderRequestValues> {
        override fun createFromParcel(parcel: Parcel): OrderRequestValues {
            // The marker is read after from, and any nonzero marker triggers reading an
            // EditOrderValue, mirroring the write sequence.
            return OrderRequestValues(
                parcel.readInt(),
                PlaceOrderFormData.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                if (parcel.readInt() != 0) EditOrderValue.CREATOR.createFromParcel(parcel) else null,
            )
        }

        override fun newArray(size: Int): Array<OrderRequestValues?> {
            return arrayOfNulls(size)
        }
    }
}
