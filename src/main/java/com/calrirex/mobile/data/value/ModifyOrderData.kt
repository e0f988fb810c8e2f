/*
 * Bundles the editable fields of an order modification with its EditOrderValue and sends them
 * through a Parcel. writeToParcel hands the trading-core types to the kb0 codec objects and writes
 * plain fields with Parcel primitives. It then inlines orderValue's own layout just before
 * participantCode. createFromParcel must consume values in exactly that sequence, because a Parcel
 * carries no field names and any reordering shifts every later read.
 */
package com.calrirex.mobile.data.value

import android.os.Parcel
import android.os.Parcelable
import kb0.ActionCodec
import kb0.ExchangeItemCodec
import kb0.OrderLifeCodec
import kb0.OrderTypeCodec
import kb0.ProductCodec
import kb0.UserManagerCodec
import com.calrirex.trading.core.trade.OrderSize
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderLife
import com.calrirex.trading.core.trade.OrderType
import com.calrirex.trading.core.trade.ProductType
import com.calrirex.trading.core.trade.OptionPlusType

data class ModifyOrderData(
    val quantityRemaining: OrderSize,
    val isAMO: Boolean,
    val amoOrderValidated: Char,
    val orderType: OrderType,
    val orderLife: OrderLife,
    val orderLiveDays: Int,
    val disclosedQuantity: OrderSize?,
    val price: Float,
    val triggerPrice: Float,
    val quantity: OrderSize,
    val product: ProductType,
    val action: OrderAction,
    val remarks: String,
    val optionPlusType: OptionPlusType?,
    val orderValue: EditOrderValue,
    val participantCode: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ExchangeItemCodec.write(quantityRemaining, parcel, flags)
        // The Boolean goes out as 1 or 0, and on reading any nonzero Int becomes true.
        parcel.writeInt(if (isAMO) 1 else 0)
        // The char is stored as its Int code and rebuilt with toChar on reading.
        parcel.writeInt(amoOrderValidated.code)
        OrderTypeCodec.write(orderType, parcel, flags)
        OrderLifeCodec.write(orderLife, parcel, flags)
        parcel.writeInt(orderLiveDays)
        // This nullable size uses the same codec as quantityRemaining and quantity, at the
        // position between orderLiveDays and price.
        ExchangeItemCodec.write(disclosedQuantity, parcel, flags)
        parcel.writeFloat(price)
        parcel.writeFloat(triggerPrice)
        ExchangeItemCodec.write(quantity, parcel, flags)
        ProductCodec.write(product, parcel, flags)
        ActionCodec.write(action, parcel, flags)
        parcel.writeString(remarks)
        UserManagerCodec.write(optionPlusType, parcel, flags)
        // orderValue writes its fields inline with flags 0. Its block therefore sits between
        // optionPlusType and participantCode, and EditOrderValue.CREATOR reads it back from that
        // spot.
        orderValue.writeToParcel(parcel, 0)
        parcel.writeString(participantCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModifyOrderData> {
        /**
         * The non-null casts to OrderSize and the !! on both strings make a malformed or
         * misaligned parcel fail with an exception rather than yield partial data.
         */
        override fun createFromParcel(parcel: Parcel): ModifyOrderData {
            // The arguments follow the constructor's order, which matches the write order above.
            // disclosedQuantity is the only OrderSize read back as nullable.
            return ModifyOrderData(
                ExchangeItemCodec.read(parcel) as OrderSize,
                parcel.readInt() != 0,
                parcel.readInt().toChar(),
                OrderTypeCodec.read(parcel),
                OrderLifeCodec.read(parcel),
                parcel.readInt(),
                ExchangeItemCodec.read(parcel) as OrderSize?,
                parcel.readFloat(),
                parcel.readFloat(),
                ExchangeItemCodec.read(parcel) as OrderSize,
                ProductCodec.read(parcel),
                ActionCodec.read(parcel),
                parcel.readString()!!,
                UserManagerCodec.read(parcel),
                EditOrderValue.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ModifyOrderData?> {
            return arrayOfNulls(size)
        }
    }
}
