/*
 * Carries a place-order scrip and its pre-filled parameters across a Parcel. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor reads them back in exactly that order.
 * Each nullable field except modifyOrder and the codec-handled values gets an int flag first,
 * where 0 means null and 1 means a value follows. Booleans are stored as ints, and order enums go
 * through paired codec write and readOrNull calls. CREATOR routes unparcelling to the Parcel
 * constructor, so a new field must be added at the same position in both methods.
 */
package com.calrirex.mobile.placeordercoredata.placeorder

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.mobile.data.value.ModifyOrderData
import kb0.ActionCodec
import kb0.OrderLifeCodec
import kb0.OrderTypeCodec
import kb0.ProductCodec
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderLife
import com.calrirex.trading.core.trade.OrderType
import com.calrirex.trading.core.trade.ProductType
import kotlinx.parcelize.parcelableCreator

/**
 * Parcelable input describing the scrip and the pre-filled parameters of a place-order request.
 *
 * @param orderScrip Scrip with enrichment fields (see [PlaceOrderScrip]).
 * @param scriptQuoteList Optional list of further scrips.
 */
data class PlaceOrderBundleInput(
    val orderScrip: PlaceOrderScrip,
    val modifyOrder: ModifyOrderData?,
    val bulkOrder: BasketOrder?,
    val source: String,
    val cleverTapPageSource: String,
    val sellFromDp: Boolean,
    val sellFromDptMtf: Boolean,
    val btst: Boolean,
    val hasMtf: Boolean,
    val squareOff: Boolean,
    val action: OrderAction?,
    val product: ProductType?,
    val orderType: OrderType?,
    val orderLife: OrderLife?,
    val lot: Int?,
    val maxLot: Int?,
    val limitPrice: Float,
    val slTriggerPrice: Float,
    val sliceQuantity: Float,
    val slicePrice: Float,
    val profitPrice: Float,
    val basketId: Int,
    val scriptQuoteList: List<PlaceOrderScrip>?,
    val isBestSellingEnabled: Boolean,
    val isAmo: Boolean,
    val remarks: String
) : Parcelable {
    /**
     * Each read must match the position and type of the matching write in writeToParcel, because
     * one extra or missing read shifts every later field. The !! calls hold because those String
     * fields are non-null and are always written.
     */
    constructor(parcel: Parcel) : this(
        orderScrip = parcelableCreator<PlaceOrderScrip>().createFromParcel(parcel),
        modifyOrder = parcel.readParcelable(PlaceOrderBundleInput::class.java.classLoader),
        bulkOrder = if (parcel.readInt() == 0) null else parcelableCreator<BasketOrder>().createFromParcel(parcel),
        source = parcel.readString()!!,
        cleverTapPageSource = parcel.readString()!!,
        sellFromDp = parcel.readInt() != 0,
        sellFromDptMtf = parcel.readInt() != 0,
        btst = parcel.readInt() != 0,
        hasMtf = parcel.readInt() != 0,
        squareOff = parcel.readInt() != 0,
        action = ActionCodec.readOrNull(parcel),
        product = ProductCodec.readOrNull(parcel),
        orderType = OrderTypeCodec.readOrNull(parcel),
        orderLife = OrderLifeCodec.readOrNull(parcel),
        lot = if (parcel.readInt() == 0) null else parcel.readInt(),
        maxLot = if (parcel.readInt() == 0) null else parcel.readInt(),
        limitPrice = parcel.readFloat(),
        slTriggerPrice = parcel.readFloat(),
        sliceQuantity = parcel.readFloat(),
        slicePrice = parcel.readFloat(),
        profitPrice = parcel.readFloat(),
        basketId = parcel.readInt(),
        scriptQuoteList = if (parcel.readInt() != 0) {
            // The count is read only when the presence flag was nonzero. For example, flag 1 and
            // size 2 mean that two PlaceOrderScrip records follow, while flag 1 and size 0 give an
            // empty list rather than null.
            val size = parcel.readInt()
            ArrayList<PlaceOrderScrip>(size).also { list ->
                repeat(size) { list.add(parcelableCreator<PlaceOrderScrip>().createFromParcel(parcel)) }
            }
        } else null,
        isBestSellingEnabled = parcel.readInt() != 0,
        isAmo = parcel.readInt() != 0,
        remarks = parcel.readString()!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No presence flag is written here because orderScrip is non-null, and the reader decodes
        // it directly.
        orderScrip.writeToParcel(parcel, flags)
        parcel.writeParcelable(modifyOrder, flags)
        // The 0 or 1 flag tells the reader whether a BasketOrder record follows.
        if (bulkOrder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bulkOrder.writeToParcel(parcel, flags)
        }
        parcel.writeString(source)
        parcel.writeString(cleverTapPageSource)
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (sellFromDp) 1 else 0)
        parcel.writeInt(if (sellFromDptMtf) 1 else 0)
        parcel.writeInt(if (btst) 1 else 0)
        parcel.writeInt(if (hasMtf) 1 else 0)
        parcel.writeInt(if (squareOff) 1 else 0)
        // Each codec handles null itself, so its write must stay paired with the same codec's
        // readOrNull at the same position.
        ActionCodec.write(action, parcel, flags)
        ProductCodec.write(product, parcel, flags)
        OrderTypeCodec.write(orderType, parcel, flags)
        OrderLifeCodec.write(orderLife, parcel, flags)
        // With lot = 5 this writes 1 and then 5, and with null it writes only 0, so the reader
        // skips the value read.
        if (lot == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(lot) }
        if (maxLot == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(maxLot) }
        parcel.writeFloat(limitPrice)
        parcel.writeFloat(slTriggerPrice)
        parcel.writeFloat(sliceQuantity)
        parcel.writeFloat(slicePrice)
        parcel.writeFloat(profitPrice)
        parcel.writeInt(basketId)
        val quotes = scriptQuoteList
        // A null list and an empty list stay distinct: null writes 0, and an empty list writes 1
        // and then 0.
        if (quotes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(quotes.size)
            quotes.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(if (isBestSellingEnabled) 1 else 0)
        parcel.writeInt(if (isAmo) 1 else 0)
        parcel.writeString(remarks)
    }

    class PlaceOrderBundleInputCreator : Parcelable.Creator<PlaceOrderBundleInput> {
        override fun createFromParcel(parcel: Parcel): PlaceOrderBundleInput = PlaceOrderBundleInput(parcel)
        override fun newArray(size: Int): Array<PlaceOrderBundleInput?> = arrayOfNulls(size)
    }

    companion object { @JvmField val CREATOR: Parcelable.Creator<PlaceOrderBundleInput> = PlaceOrderBundleInputCreator() }
}
