/*
 * Round-trips order models through an Android Parcel and checks that each comes back equal.
 * roundTrip writes the value with flags 0, rewinds, reads it with the type's CREATOR and recycles
 * the parcel in finally. The shared NSEFO option and NSE equity scrips are nested inside the bulk
 * order, the basket and the bundle, so their own parceling is checked along the way. The last test
 * checks which scrips count as Option Plus and shows that ActionCodec refuses a null action when
 * reading it back.
 */
package com.calrirex.trading.core.trade

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.mobile.data.scrip.EquityScrip
import com.calrirex.mobile.data.scrip.OptionsScrip
import com.calrirex.mobile.data.trade.Price
import com.calrirex.mobile.data.value.EditOrderValue
import com.calrirex.mobile.data.value.ModifyOrderData
import com.calrirex.mobile.placeordercoredata.placeorder.BasketOrder
import com.calrirex.mobile.placeordercoredata.placeorder.BulkOrder
import com.calrirex.mobile.placeordercoredata.placeorder.PlaceOrderBundleInput
import com.calrirex.mobile.placeordercoredata.placeorder.PlaceOrderScrip
import com.calrirex.trading.core.AssetType
import com.calrirex.trading.core.ExpiryDate
import com.calrirex.trading.core.OptionType
import kb0.ActionCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import zy.ScripUtils
import java.math.BigDecimal

/** The order models cross screens in Parcels: what goes in must come back equal. */
@RunWith(AppTestRunner::class)
class OrderParcelTest {
    private val option = OptionsScrip(
        41234, Exchange.NSEFO, "NIFTY 21500 CE", 50, 36, BigDecimal("0.05"), "OPTIDX",
        ExpiryDate.init(16095 * 86400), OptionType.CE, Price(BigDecimal("21500.00"), BigDecimal("100")),
    )
    private val equity = EquityScrip(2885, Exchange.NSE, "RELIANCE", 1, 0, BigDecimal("0.05"), OptionType.OTHER)

    /**
     * Generic types are erased, so the caller passes the Creator that matches T.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            // Writing leaves the position at the end of the data; without the rewind, reading
            // would start past it.
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            // The returned value is built before this recycle runs, so returning from inside try
            // is sound.
            parcel.recycle()
        }
    }

    @Test
    fun bulkOrderComesBackEqual() {
        val bulk = BulkOrder(1, OrderAction.SELL, "exit", 0, false, 12.5f, OrderLife.IOC, OrderType.LIMIT,
            12.5f, ProductType.INTRADAY, 0f, 2, 0f, null, option, "P1")
        assertEquals(bulk, roundTrip(bulk, BulkOrder.CREATOR))
        // An NSEFO options scrip reports FNO as its market.
        assertEquals(AssetType.FNO, option.market)
    }

    @Test
    fun bundleKeepsItsModifyBasketAndUnsetChoices() {
        val basket = BasketOrder(7, OrderAction.BUY, 0, true, 2500f, OrderLife.DAY, OrderType.MARKET, 0f,
            ProductType.DELIVERY, 0f, 5, 0f, null, equity, "basket leg", null, 3, 12500f, false, false, "", "")
        // With a lot size of 50, fromLots(1) is 50 shares and fromQuantity(100) is 2 lots.
        val sizes = OrderSizeFactory(50)
        val modify = ModifyOrderData(sizes.fromLots(1), false, 'N', OrderType.STOP_LOSS, OrderLife.DAY, 0, null,
            101.5f, 101f, sizes.fromQuantity(100), ProductType.OPTION_PLUS, OrderAction.BUY, "",
            OptionPlusType.getInstance(OrderAction.BUY, 2, "X9"),
            EditOrderValue(1, 2, 50, "X9", 1, "", "P1", 'N', 'E', "U9"), "P1")
        // Most optional fields are null, zero, false or empty, so unset values must also survive
        // the round trip.
        val bundle = PlaceOrderBundleInput(
            PlaceOrderScrip(equity, false, 0f, false, false, description = "Reliance"), modify, basket,
            "watchlist", "Watchlist", false, false, false, false, false, null, null, null, null, null, 10,
            0f, 0f, 0f, 0f, 0f, 3, listOf(PlaceOrderScrip(option, false, 0f, false, false, description = "Nifty")),
            false, false, "",
        )
        assertEquals(bundle, roundTrip(bundle, PlaceOrderBundleInput.CREATOR))
    }

    @Test
    fun optionPlusOnlyForFnoOptionsAndActionIsRequiredWhereNonNull() {
        assertTrue(ScripUtils.isOptionPlus(option))
        assertFalse(ScripUtils.isOptionPlus(equity))
        val parcel = Parcel.obtain()
        // A null action can be written, but reading it back throws IllegalStateException.
        ActionCodec.write(null, parcel, 0)
        parcel.setDataPosition(0)
        assertThrows(IllegalStateException::class.java) { ActionCodec.read(parcel) }
        // Recycled after assertThrows returns rather than in a finally block.
        parcel.recycle()
    }
}
