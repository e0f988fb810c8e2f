/*
 * Holds a basket group's id, name and order count as a Parcelable, so it can travel in a Bundle or
 * Intent. writeToParcel and CREATOR read and write the same three fields in the same order.
 */
package com.calrirex.mobile.placeorder.placeorder

import android.os.Parcel
import android.os.Parcelable

data class UpdateBasketGroup(
    val id: Int,
    val name: String,
    val orderCount: Int
) : Parcelable {
    /**
     * The field order here (id, name, orderCount) is the only layout the parcel has, and
     * createFromParcel reads it back in that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(orderCount)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateBasketGroup> =
            object : Parcelable.Creator<UpdateBasketGroup> {
                override fun createFromParcel(parcel: Parcel): UpdateBasketGroup = UpdateBasketGroup(
                        id = parcel.readInt(),
                        name = parcel.readString()!!,
                        orderCount = parcel.readInt()
                    )

                override fun newArray(size: Int): Array<UpdateBasketGroup?> = arrayOfNulls(size)
            }
    }
}
