/*
 * Drives the order form page opened by openForm. One test places an order end to end against the
 * stub server and finds it in the book. The others check, without a server, how the quantity and
 * lot fields, the lot stepper, slicing and the order-type radio buttons change the form. The form
 * getter reaches the OrderDetailsView that holds these fields.
 */
package com.calrirex.order

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.data.scrip.EquityScrip
import com.calrirex.mobile.data.scrip.FuturesScrip
import com.calrirex.mobile.data.scrip.Scrip
import com.calrirex.mobile.messageText
import com.calrirex.mobile.placeorder.placeorder.view.OrderDetailsView
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.trading.core.ExpiryDate
import com.calrirex.trading.core.OptionType
import com.calrirex.trading.core.trade.Exchange
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner

/** The order form page: an order filled in, previewed and placed lands in the stand-in's book; the form's size, slice and price rules. */
@RunWith(AppTestRunner::class)
class PlaceOrderFormTest {

    private val tcs = EquityScrip(11536, Exchange.NSE, "TCS", 1, 10000, BigDecimal("0.05"), OptionType.XX)
    /**
     * The NIFTY future trades in lots of 50, and the exchange takes at most 10 lots per order, as
     * the stepper and slice tests show.
     */
    private val nifty = FuturesScrip(35001, Exchange.NSEFO, "NIFTY", 50, 10, BigDecimal("0.05"), "FUTIDX", ExpiryDate.init(2_000_000_000))

    private val MOSLCommonActivity.form get() = findViewById<OrderDetailsView>(R.id.order_details)

    @Test
    fun anOrderFilledInIsPreviewedThenPlacedAndInTheBook() {
        // Only this test needs the server, so it is started here and stopped in finally.
        val server = startStandIn()
        try {
            logInAs("C003", "st-c003")
            val page = openForm(tcs)
            page.form.binding.layoutQty.tvQty.setText("2")
            page.form.getInputField(1)!!.setText("3390")
            page.findViewById<Button>(R.id.btn_place).performClick()
            // The submit button belongs to the preview, so its being shown means the preview has
            // opened.
            waitUntil { page.findViewById<Button>(R.id.btn_submit_order)?.isShown == true }
            assertEquals("TCS", page.findViewById<TextView>(R.id.tv_trade_symbol).text.toString())
            page.findViewById<Button>(R.id.btn_submit_order).performClick()

            waitUntil { server.orderState.orders("C003").any { it.scripCode == 11536 } }
            // single also fails if the order went out twice.
            val order = server.orderState.orders("C003").single { it.scripCode == 11536 }
            assertEquals(2, order.quantity)
            assertEquals(3390.0, order.price, 0.001)
            // The confirmation dialog shows an order number.
            assertTrue(shownDialog().findViewById<View>(R.id.tv_order_no)!!.isShown)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aQuantityThatIsNotWholeLotsIsRoundedUpWhenTheFieldIsLeft() {
        val qty = openForm(nifty).form.binding.layoutQty
        qty.tvQty.setText("120")
        // Calling the listener directly stands in for focus leaving the field.
        qty.tvQty.onFocusChangeListener.onFocusChange(qty.tvQty, false)

        // 120 is 2.4 lots of 50, rounded up to 3 lots, or 150.
        assertEquals("150", qty.tvQty.text.toString())
        assertEquals("3", qty.tvLot.text.toString())
    }

    @Test
    fun theStepperWillNotGoBelowOneLot() {
        val qty = openForm(nifty).form.binding.layoutQty
        qty.btnIncreaseQty.performClick()
        // The first step goes to one lot, 50.
        assertEquals("50", qty.tvQty.text.toString())

        qty.btnDecreaseQty.performClick()

        assertEquals("The quantity can't be less than one lot.", shownDialog().messageText)
        // The decrease below one lot is refused with a message, and the quantity stays at 50.
        assertEquals("50", qty.tvQty.text.toString())
    }

    @Test
    fun moreLotsThanTheExchangeTakesAreSlicedAtItsMaximum() {
        val form = openForm(nifty).form
        form.setLotQtyData(10)
        form.binding.layoutQty.btnIncreaseLot.performClick()

        assertEquals("11", form.binding.layoutQty.tvLot.text.toString())
        // At 11 lots, one above the maximum of 10, the slice quantity is the maximum.
        assertEquals("10", form.getSliceQty())
    }

    @Test
    fun eachOrderTypeShowsItsPriceFields() {
        val page = openForm(tcs)
        val limit = page.form.binding.layoutPriceSecondary.layoutOrderInput
        val trigger = page.form.binding.layoutPrimaryPrice.layoutOrderInput
        // Limit is the default order type, so only the limit price shows.
        assertTrue(limit.isShown)
        assertFalse(trigger.isShown)

        page.findViewById<RadioButton>(R.id.rb_stop_loss).performClick()
        assertTrue(limit.isShown && trigger.isShown)

        page.findViewById<RadioButton>(R.id.rb_market).performClick()
        // A market order shows no price field.
        assertFalse(limit.isShown || trigger.isShown)
    }
}
