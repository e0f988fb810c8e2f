/*
 * Runs the basket flow against the stub server started by startStandIn. addToBasketFromCharges
 * fills in the order form, opens its charges sheet and taps add-to-basket there. The tests then
 * read the basket page's order list (orders) and the server's order book for the customer. C001
 * starts with one seeded basket of two orders. setUp must start the server before logging in,
 * because logInAs performs a silent login through it.
 */
package com.calrirex.order

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.data.scrip.EquityScrip
import com.calrirex.mobile.messageText
import com.calrirex.mobile.placeorder.placeorder.bulkorder.AddBasketDialog
import com.calrirex.mobile.placeorder.placeorder.view.OrderDetailsView
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.trading.core.OptionType
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderType
import com.google.android.material.tabs.TabLayout
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import ordervalidation.OrderValidator
import stubserver.StubServer

/** Baskets of orders: an order from the form's charges sheet goes into a basket whose orders are executed; the basket rules. */
@RunWith(AppTestRunner::class)
class BasketOrderTest {

    /**
     * Started fresh for each test and stopped in tearDown; the tests read its orderState to see
     * what was actually placed.
     */
    private lateinit var server: StubServer
    /**
     * The order book is filtered on this scrip code, 11536, to find the order added through the
     * form.
     */
    private val tcs = EquityScrip(11536, Exchange.NSE, "TCS", 1, 10000, BigDecimal("0.05"), OptionType.XX)

    @Before
    fun setUp() {
        server = startStandIn()
        // Logged in as C001 by default; a test that needs another customer logs in again, which
        // replaces this session.
        logInAs("C001", "st-c001")
    }

    @After
    fun tearDown() = server.stop()

    /** Fills in 3 shares at 3390 on the order form and taps Add to basket on its charges sheet. */
    private fun MOSLCommonActivity.addToBasketFromCharges() {
        // The form is attached after the activity's setup, so findViewById returns null until
        // then.
        waitUntil { findViewById<OrderDetailsView>(R.id.order_details) != null }
        val form = findViewById<OrderDetailsView>(R.id.order_details)
        form.binding.layoutQty.tvQty.setText("3")
        // getInputField(1) takes the price.
        form.getInputField(1)!!.setText("3390")
        findViewById<TextView>(R.id.tv_brokerage).performClick()
        // The latest dialog may not be the charges sheet yet, or there may be none, hence the
        // nullable cast and the wait for its add-to-basket button.
        waitUntil { (ShadowDialog.getLatestDialog() as Dialog?)?.findViewById<View>(R.id.btn_bulk_order)?.isShown == true }
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(R.id.btn_bulk_order).performClick()
    }

    /**
     * This is null until the basket page is shown, so callers reach it with ?.
     */
    private val MOSLCommonActivity.orders get() = findViewById<RecyclerView>(R.id.rv_bulk_orders)

    @Test
    fun anOrderAddedToTheBasketFromItsChargesIsExecutedWithTheBasket() {
        val page = openForm(tcs)
        page.addToBasketFromCharges()

        // The seeded basket's two orders and the one added.
        waitUntil { page.orders?.adapter?.itemCount == 3 && page.findViewById<CheckBox>(R.id.chk_select_all).isShown }
        // Select all is tapped before execute so that all three orders are sent, not just one.
        page.findViewById<CheckBox>(R.id.chk_select_all).performClick()
        page.findViewById<Button>(R.id.btn_execute).performClick()

        // A count of exactly one also fails the test if the added order went out twice.
        waitUntil { server.orderState.orders("C001").count { it.scripCode == 11536 && it.quantity == 3 } == 1 }
        // This order, 1594 × 2 at 1495, belongs to the seeded basket.
        waitUntil { server.orderState.orders("C001").any { it.scripCode == 1594 && it.quantity == 2 && it.price == 1495.0 } }
    }

    @Test
    fun aCustomerWithNoBasketMakesTheFirstOnTheBasketsPageAndTheNextAddPutsTheOrderInIt() {
        logInAs("C003", "st-c003")
        val page = openForm(tcs)
        page.addToBasketFromCharges()
        // With no basket, the add opens the baskets page, whose txt_basket opens the create
        // dialog.
        waitUntil { page.findViewById<TextView>(R.id.txt_basket)?.isShown == true }

        page.findViewById<TextView>(R.id.txt_basket).performClick()
        // The fragment is tagged "bulk_orders", the same pageId that aSixthBasketIsRefused opens
        // directly.
        val baskets = page.supportFragmentManager.findFragmentByTag("bulk_orders")!!
        waitUntil { baskets.childFragmentManager.fragments.any { it is AddBasketDialog && it.dialog?.isShowing == true } }
        val create = baskets.childFragmentManager.fragments.filterIsInstance<AddBasketDialog>().single()
        create.binding.editText.setText("First")
        create.binding.btnCreate.performClick()
        // One tab means the basket exists before the test goes back to the form.
        waitUntil { page.findViewById<TabLayout>(R.id.tl_basket)?.tabCount == 1 }
        page.onBackPressedDispatcher.onBackPressed()
        page.addToBasketFromCharges()

        // One item: the first add, made before any basket existed, left no order in it.
        waitUntil { page.orders?.adapter?.itemCount == 1 }
    }

    @Test
    fun aSixthBasketIsRefused() {
        val repository = orderRepository()
        (2..5).forEach { repository.addBasket("Basket $it").blockingFirst() }
        val page = Robolectric.buildActivity(MOSLCommonActivity::class.java,
            Intent(app, MOSLCommonActivity::class.java).putExtra("pageId", "bulk_orders")).setup().get()
        // The wait covers both the five tabs and the selected basket's two seeded orders.
        waitUntil { page.findViewById<TabLayout>(R.id.tl_basket)?.tabCount == 5 && page.orders.adapter?.itemCount == 2 }

        page.findViewById<TextView>(R.id.txt_basket).performClick()

        // The refusal comes as a message dialog instead of the create dialog.
        assertEquals("You can have at most 5 baskets. Delete one to add a new basket.", shownDialog().messageText)
    }

    @Test
    fun aBasketOrderGoesOutAtATickPriceAndAMarketOrderWithoutOne() {
        val validator = OrderValidator()

        // 3390.07 is not a multiple of the scrip's 0.05 tick; the validator sends 3390.05.
        assertEquals(3390.05f, validator.validate(order(11536, "TCS", OrderAction.BUY, 1, 3390.07f).placeOrderData).price)
        // A market order goes out with price 0, whatever price the form holds.
        assertEquals(0f, validator.validate(order(11536, "TCS", OrderAction.SELL, 1, 3390f, OrderType.MARKET).placeOrderData).price)
    }
}
