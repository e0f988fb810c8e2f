/*
 * Moves one bulk order through a Parcel, and every field is read-only once the order is built.
 * writeToParcel writes the ints, floats and strings directly. It hands the action, order life,
 * order type and product type to ActionCodec, OrderLifeCodec, OrderTypeCodec and ProductCodec.
 * createFromParcel calls the matching read of each codec at the same position, so each write and
 * read pair must stay in step.
 */
package com.calrirex.mobile.placeordercoredata.placeorder

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.mobile.data.scrip.Scrip
import java.util.Date
import kb0.ActionCodec
import kb0.OrderLifeCodec
import kb0.OrderTypeCodec
import kb0.ProductCodec
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderLife
import com.calrirex.trading.core.trade.OrderType
import com.calrirex.trading.core.trade.ProductType

/**
 * All sixteen properties are val, so an instance can't change after construction, and equality and
 * copy cover every one.
 */
data class BulkOrder(
                     val id: Int,
                     val action: OrderAction,
                     val description: String,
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
                     val participantCode: String
                 ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        // The codec writes its value at this point in the stream, and the reader calls
        // ActionCodec.read at the same point, just after the id.
        ActionCodec.write(action, dest, flags)
        dest.writeString(description)
        dest.writeInt(disclosedQty)
        // Booleans go as an int, 1 for true and 0 for false, and the reader treats any non-zero
        // value as true.
        dest.writeInt(if (isAMO) 1 else 0)
        dest.writeFloat(limitPrice)
        OrderLifeCodec.write(orderLife, dest, flags)
        OrderTypeCodec.write(orderType, dest, flags)
        dest.writeFloat(price)
        ProductCodec.write(productType, dest, flags)
        dest.writeFloat(profitPrice)
        dest.writeInt(lot)
        dest.writeFloat(triggerPrice)
        // validity may be null, and readSerializable returns it as null through the Date? cast.
        dest.writeSerializable(validity)
        dest.writeParcelable(scrip, flags)
        // participantCode is non-null here, so the reader casts the string it reads to String.
        dest.writeString(participantCode)
    }

    companion object CREATOR : Parcelable.Creator<BulkOrder> {
        override fun createFromParcel(parcel: Parcel): BulkOrder {
            // Each argument reads the next value in the order writeToParcel wrote it. Adding or
            // moving a field means changing both lists, or every later value lands in the wrong
            // property.
            return BulkOrder(
                parcel.readInt(),
                ActionCodec.read(parcel),
                parcel.readString() as String,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readFloat(),
                OrderLifeCodec.read(parcel),
                OrderTypeCodec.read(parcel),
                parcel.readFloat(),
                ProductCodec.read(parcel),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readSerializable() as Date?,
                parcel.readParcelable<Parcelable>(BulkOrder::class.java.classLoader) as Scrip,
                parcel.readString() as String
            )
        }

        /**
         * Gives the platform a null-filled array of the requested size for reading arrays of bulk
         * orders.
         */
        override fun newArray(size: Int): Array<BulkOrder?> {
            return arrayOfNulls(size)
        }
    }

}
