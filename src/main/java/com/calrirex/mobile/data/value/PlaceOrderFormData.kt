/*
 * Carries the order form's values as a Parcelable so they can travel in a Bundle. writeToParcel
 * and createFromParcel must match field for field and in order. The order types go through the kb0
 * codecs, Scrip and ModifyOrderData through their own Parcelable code, and the rest through
 * Parcel's primitives.
 */
package com.calrirex.mobile.data.value

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.mobile.data.scrip.Scrip
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderLife
import com.calrirex.trading.core.trade.OrderSize
import com.calrirex.trading.core.trade.OrderType
import com.calrirex.trading.core.trade.ProductType
import kb0.ActionCodec
import kb0.ExchangeItemCodec
import kb0.OrderLifeCodec
import kb0.OrderTypeCodec
import kb0.ProductCodec

/**
 * What the order form holds for one order: the scrip, side, size, prices, type, life and product.
 * [modifyData] is set when the form edits an open order, which is then sent as a modify.
 */
data class PlaceOrderFormData(
    val scrip: Scrip,
    val action: OrderAction,
    val quantity: OrderSize,
    val disclosedQuantity: OrderSize?,
    val price: Float,
    val triggerPrice: Float,
    val orderType: OrderType,
    val orderLife: OrderLife,
    val validityDays: Int,
    val product: ProductType,
    val isAmo: Boolean,
    val participantCode: String,
    val modifyData: ModifyOrderData? = null
) : Parcelable {

    /** Written in the order createFromParcel reads. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Scrip and modifyData go in as Parcelables, so their own classes decide the bytes, and
        // reading them back needs their class loaders.
        parcel.writeParcelable(scrip, flags)
        ActionCodec.write(action, parcel, flags)
        ExchangeItemCodec.write(quantity, parcel, flags)
        // disclosedQuantity may be null and goes through the same codec as quantity; on read, only
        // quantity is cast to OrderSize.
        ExchangeItemCodec.write(disclosedQuantity, parcel, flags)
        parcel.writeFloat(price)
        parcel.writeFloat(triggerPrice)
        OrderTypeCodec.write(orderType, parcel, flags)
        OrderLifeCodec.write(orderLife, parcel, flags)
        parcel.writeInt(validityDays)
        ProductCodec.write(product, parcel, flags)
        // Booleans are written as 1 or 0, and any non-zero int reads back as true.
        parcel.writeInt(if (isAmo) 1 else 0)
        parcel.writeString(participantCode)
        // Null for a new order, and it reads back as null.
        parcel.writeParcelable(modifyData, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR because Android looks up a static CREATOR field to rebuild the object from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PlaceOrderFormData> {
        /**
         * Reads in exactly writeToParcel's order. The !! on scrip and participantCode throws if
         * the parcel held null there.
         */
        override fun createFromParcel(parcel: Parcel) = PlaceOrderFormData(
            parcel.readParcelable(Scrip::class.java.classLoader)!!,
            ActionCodec.read(parcel),
            ExchangeItemCodec.read(parcel) as OrderSize,
            ExchangeItemCodec.read(parcel),
            parcel.readFloat(),
            parcel.readFloat(),
            OrderTypeCodec.read(parcel),
            OrderLifeCodec.read(parcel),
            parcel.readInt(),
            ProductCodec.read(parcel),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readParcelable(ModifyOrderData::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<PlaceOrderFormData?> = arrayOfNulls(size)
    }
}
