/*
 * Each test logs a customer in, opens the order form for a scrip, fills quantity and price on the
 * OrderDetailsView, then goes through preview() and submit(). Outcomes are read from three places:
 * the dialogs the preview hosts in its own child fragment manager, the fragments the activity
 * adds, or the StubServer's order book. A fresh server is started before every test and stopped
 * after it, so the books each test reads begin from the server's seeded state.
 */
package com.calrirex.order

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.data.scrip.EquityScrip
import com.calrirex.mobile.data.scrip.FuturesScrip
import com.calrirex.mobile.data.scrip.Scrip
import com.calrirex.mobile.data.value.EditOrderValue
import com.calrirex.mobile.data.value.ModifyOrderData
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.mobile.placeorder.mtfpledgebottomsheet.MTFPledgeDialog
import com.calrirex.mobile.pinkassist.pinassistmtf.PinkAssistMtfFragment
import com.calrirex.mobile.placeorder.placeorder.view.OrderDetailsView
import com.calrirex.mobile.placeorder.placeorderPreview.PlaceOrderPreviewFragment
import com.calrirex.mobile.placeorder.util.OrderExecutionDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.trading.core.ExpiryDate
import com.calrirex.trading.core.OptionType
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderLife
import com.calrirex.trading.core.trade.OrderSize
import com.calrirex.trading.core.trade.OrderType
import com.calrirex.trading.core.trade.ProductType
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import stubserver.StubServer

/** The order preview the form leads to: what it refuses, slices and modifies, through the app's DI graph and the stand-in. */
@RunWith(AppTestRunner::class)
class PlaceOrderPreviewTest {

    /**
     * TCS as scrip code 11536 on NSE, the scrip the two margin tests order.
     */
    private val tcs = EquityScrip(11536, Exchange.NSE, "TCS", 1, 10000, BigDecimal("0.05"), OptionType.XX)
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Started per test so each one sees its own order book and margins.
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    /** Places the form as it stands and waits for its preview. */
    private fun MOSLCommonActivity.preview(): PlaceOrderPreviewFragment {
        // Placing from the form is what creates the preview, and the fragment appears later, so
        // the method polls for it.
        findViewById<Button>(R.id.btn_place).performClick()
        lateinit var preview: PlaceOrderPreviewFragment
        // The also block records the first preview found, and the wait ends only once that
        // fragment has a view, so the returned fragment is ready for requireView.
        waitUntil {
            supportFragmentManager.fragments.filterIsInstance<PlaceOrderPreviewFragment>().firstOrNull()?.also { preview = it }?.view != null
        }
        return preview
    }

    /**
     * The submit button lives in the preview's own view, so the preview must already have one, as
     * preview() ensures.
     */
    private fun PlaceOrderPreviewFragment.submit() = requireView().findViewById<Button>(R.id.btn_submit_order).performClick()

    /** The preview of a buy of 10 TCS at 3400 by C002, above the margin that customer has. */
    private fun aboveTheMarginPreview(): PlaceOrderPreviewFragment {
        logInAs("C002", "st-c002")
        val page = openForm(tcs)
        // The quantity field takes 10 and input field 1 takes the limit price, so the buy is worth
        // 10 × 3400 = 34000 for C002.
        page.findViewById<OrderDetailsView>(R.id.order_details).binding.layoutQty.tvQty.setText("10")
        page.findViewById<OrderDetailsView>(R.id.order_details).getInputField(1)!!.setText("3400")
        return page.preview()
    }

    @Test
    fun aBuyAboveTheMarginOffersTheMarginPledgeAndIsNotPlaced() {
        val preview = aboveTheMarginPreview()
        val summary = preview.requireView().findViewById<RecyclerView>(R.id.rv_order_summary)
        // Summary rows are bound after the preview appears; row 0 carries the quantity, 10.
        waitUntil { summary.childCount > 0 }
        assertEquals("10", summary.getChildAt(0).findViewById<TextView>(R.id.tv_summary_value).text.toString())

        preview.submit()

        // Submitting above the margin shows the pledge dialog inside the preview instead of
        // placing, and C002's book stays empty.
        waitUntil { preview.childFragmentManager.fragments.any { it is MTFPledgeDialog } }
        assertEquals(emptyList<Any>(), server.orderState.orders("C002"))
    }

    @Test
    fun theMarginPledgeOfferTakesACustomerWithoutMarginTradeFundingToItsHelpPage() {
        val preview = aboveTheMarginPreview()
        // The activity is taken before submitting because the help page is added to the activity's
        // fragment manager, not to the preview's.
        val page = preview.requireActivity()
        preview.submit()
        lateinit var offer: MTFPledgeDialog
        // The wait is for the dialog's view, not just the dialog, so add_fund can be found in it.
        waitUntil { preview.childFragmentManager.fragments.filterIsInstance<MTFPledgeDialog>().firstOrNull()?.also { offer = it }?.view != null }

        offer.requireView().findViewById<Button>(R.id.add_fund).performClick()

        lateinit var help: PinkAssistMtfFragment
        // The offer's button leads to PinkAssistMtfFragment, searched in the activity that hosts
        // the preview.
        waitUntil { page.supportFragmentManager.fragments.filterIsInstance<PinkAssistMtfFragment>().firstOrNull()?.also { help = it }?.view != null }
        // The section loads after the page appears, so its groups are counted only once it has
        // items.
        waitUntil { help.section.hasItems() }
        assertEquals(2, help.section.groups.size)
    }

    @Test
    fun moreLotsThanTheExchangeTakesGoInSlices() {
        logInAs("C001", "st-c001")
        // A NIFTY index future on NSEFO; the expiry is needed only to build the scrip.
        val nifty = FuturesScrip(35001, Exchange.NSEFO, "NIFTY", 50, 10, BigDecimal("0.05"), "FUTIDX", ExpiryDate.init(2_000_000_000))
        val page = openForm(nifty)
        // The size is set as 12 lots rather than typed as a quantity.
        page.findViewById<OrderDetailsView>(R.id.order_details).setLotQtyData(12)
        page.findViewById<OrderDetailsView>(R.id.order_details).getInputField(1)!!.setText("2460")

        val preview = page.preview()
        preview.submit()

        lateinit var dialog: OrderExecutionDialog
        // Only the dialog's existence is awaited, since its arguments are read and its view is not
        // needed.
        waitUntil { preview.childFragmentManager.fragments.filterIsInstance<OrderExecutionDialog>().firstOrNull()?.also { dialog = it } != null }
        // The preview passes every slice to the dialog under "allOrders"; the expected sizes are
        // 500 then 100, 600 in all, in that order.
        val slices = dialog.requireArguments().getParcelableArrayList<OrderRequestValues>("allOrders")!!
        assertEquals(listOf(500, 100), slices.map { it.placeOrderData.quantity.quantity })
    }

    @Test
    fun theFormPrefilledFromAnOpenOrderIsSentAsItsModifyOnceTheUserIsVerified() {
        logInAs("C001", "st-c001")
        // The first order with status 2 in C001's seeded book is the open order to modify.
        val open = server.orderState.orders("C001").first { it.status == 2 }
        // The scrip is built from the open order's own code, exchange and symbol, so the form
        // matches the order being changed.
        val infy = EquityScrip(open.scripCode, Exchange.getInstance(open.exchangeCode), open.symbol, 1, 10000, BigDecimal("0.05"), OptionType.XX)
        // Quantity and price come from the open order, and EditOrderValue carries the orderId of
        // the order the modify targets.
        val modify = ModifyOrderData(OrderSize.Quantity(open.quantity, 1), false, 'N', OrderType.LIMIT, OrderLife.DAY, 0, null,
            open.price.toFloat(), 0f, OrderSize.Quantity(open.quantity, 1), ProductType.DELIVERY, OrderAction.BUY, "", null,
            EditOrderValue.DEFAULT.copy(orderID = open.orderId), "")
        // The ModifyOrderData reaches the form under "modifyOrder", and the form prefills from it.
        val page = openForm(infy, Bundle().apply { putParcelable("modifyOrder", modify) })
        val form = page.findViewById<OrderDetailsView>(R.id.order_details)
        assertEquals(open.quantity.toString(), form.binding.layoutQty.tvQty.text.toString())
        // The limit price is compared as floats within 0.001, because the book keeps it as a
        // double.
        assertEquals(open.price.toFloat(), form.getLimitPrice().toFloat(), 0.001f)
        // Only the quantity changes, to 12.
        form.binding.layoutQty.tvQty.setText("12")

        page.preview().submit()

        // The wait ends when the open order itself shows 12, and the next check rules out a second
        // order of 12 having been placed instead.
        waitUntil { server.orderState.order("C001", open.orderId)!!.quantity == 12 }
        assertTrue(server.orderState.orders("C001").none { it.orderId != open.orderId && it.quantity == 12 })
    }
}
