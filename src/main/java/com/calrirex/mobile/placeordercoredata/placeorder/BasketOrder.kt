/*
 * Moves one basket order between Android components by writing it into a Parcel and rebuilding it
 * from one. writeToParcel writes the fields one after another, with no names or tags of its own.
 * createFromParcel in the CREATOR companion reads them back in exactly that sequence, so the two
 * lists must change together. The six var properties at the end of the constructor can be changed
 * after the order is built, and they are written to the parcel like the rest.
 */
package com.calrirex.mobile.placeordercoredata.placeorder

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.mobile.data.scrip.Scrip
import java.util.Date
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderLife
import com.calrirex.trading.core.trade.OrderType
import com.calrirex.trading.core.trade.ProductType

/**
 * Equality, hashCode and copy use all twenty-two constructor properties, including the var ones,
 * so setting basketId or requiredMargin on an instance held in a hash-based set or map changes its
 * hash there.
 */
data class BasketOrder(
                       val id: Int,
                       val action: OrderAction,
                       val disclosedQty: Int,
                       val isAMO: Boolean,
                       val limitPrice: Float,
                       val orderLife: OrderLife,
                       val orderType: OrderType,
                       val price: Float,
                       val productType: ProductType,
                       val profitPrice: Float,
                       val lot: Int,
                       val triggerPrice: Float,
                       val validity: Date?,
                       val scrip: Scrip,
                       val description: String,
                       val participantCode: String?,
                       var basketId: Int,
                       var requiredMargin: Float,
                       var isOppositeTrade: Boolean,
                       var isSurveillance: Boolean,
                       var shortCode: String,
                       var shortCodeDesc: String
                   ) : Parcelable {
    /**
     * Zero says the written form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        // The action enum and the Serializable order types go through writeValue, which tags the
        // type; the reader gets them back with readValue, this class's loader and a cast.
        dest.writeValue(action)
        dest.writeInt(disclosedQty)
        // Booleans go as an int, 1 for true and 0 for false, and the reader treats any non-zero
        // value as true.
        dest.writeInt(if (isAMO) 1 else 0)
        dest.writeFloat(limitPrice)
        dest.writeValue(orderLife)
        dest.writeValue(orderType)
        dest.writeFloat(price)
        dest.writeValue(productType)
        dest.writeFloat(profitPrice)
        dest.writeInt(lot)
        dest.writeFloat(triggerPrice)
        // validity may be null; writeSerializable accepts null, readSerializable then returns
        // null, and the reader's cast to Date? allows it.
        dest.writeSerializable(validity)
        // The scrip is written as a Parcelable together with its class name, so the reader passes
        // this class's loader to find Scrip.
        dest.writeParcelable(scrip, flags)
        dest.writeString(description)
        // participantCode is the only nullable string here, so the reader takes it without a cast.
        dest.writeString(participantCode)
        dest.writeInt(basketId)
        dest.writeFloat(requiredMargin)
        dest.writeInt(if (isOppositeTrade) 1 else 0)
        dest.writeInt(if (isSurveillance) 1 else 0)
        dest.writeString(shortCode)
        dest.writeString(shortCodeDesc)
    }

    companion object CREATOR : Parcelable.Creator<BasketOrder> {
        override fun createFromParcel(parcel: Parcel): BasketOrder {
            // Each argument reads the next value from the parcel, so the argument order must match
            // the write order exactly. Otherwise every later value shifts, or a cast such as the
            // one to OrderLife fails at runtime.
            return BasketOrder(
                parcel.readInt(),
                parcel.readValue(BasketOrder::class.java.classLoader) as OrderAction,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readFloat(),
                parcel.readValue(BasketOrder::class.java.classLoader) as OrderLife,
                parcel.readValue(BasketOrder::class.java.classLoader) as OrderType,
                parcel.readFloat(),
                parcel.readValue(BasketOrder::class.java.classLoader) as ProductType,
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readSerializable() as Date?,
                parcel.readParcelable<Parcelable>(BasketOrder::class.java.classLoader) as Scrip,
                parcel.readString() as String,
                parcel.readString(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString() as String,
                parcel.readString() as String
            )
        }

        /**
         * Gives the platform an array of the requested size, filled with nulls, for it to fill
         * when it reads arrays of orders.
         */
        override fun newArray(size: Int): Array<BasketOrder?> {
            return arrayOfNulls(size)
        }
    }

}
