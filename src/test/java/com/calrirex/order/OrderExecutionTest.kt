package com.calrirex.order

import android.content.Intent
import android.view.View
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.data.scrip.EquityScrip
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.mobile.data.value.PlaceOrderFormData
import com.calrirex.mobile.placeorder.util.OrderExecutionDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import user.User
import user.UserDetails
import user.UserType

/** A sliced order sent through the order execution dialog, as the preview opens it, with the program's DI graph and order channel. */
@RunWith(RobolectricTestRunner::class)
class OrderExecutionTest {

    private val app = RuntimeEnvironment.getApplication() as MOSLApplication
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    private fun execute(userId: String, silentToken: String, vararg lots: Int): OrderExecutionDialog {
        app.appComponent.userManager().setUser(User(userId, userId, UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "", silentToken, Long.MAX_VALUE))
        app.loginRepository.silentLogin().blockingLast()
        val host = Robolectric.buildActivity(MOSLCommonActivity::class.java, Intent(app, MOSLCommonActivity::class.java)).setup().get()
        val slices = lots.map {
            OrderRequestValues(0, PlaceOrderFormData(EquityScrip(1594, Exchange.NSE, "INFY", 1, 10000, BigDecimal("0.05"), OptionType.XX),
                OrderAction.BUY, OrderSize.Quantity(it, 1), null, 1480f, 0f, OrderType.LIMIT, OrderLife.DAY, 0, ProductType.DELIVERY, false, ""), "quote")
        }
        return OrderExecutionDialog.newInstance(slices, true).also { it.show(host.supportFragmentManager, "OrderExecution") }
    }

    @Test
    fun eachSliceIsPlacedAndCounted() {
        val dialog = execute("C001", "st-c001", 3, 2)

        waitUntil { dialog.binding.statusText.text.toString() == "2 of 2 orders placed" }
        assertEquals(listOf(3, 2), server.orderState.orders("C001").filter { it.price == 1480.0 }.map { it.quantity })
    }

    @Test
    fun aRefusedSliceStopsTheRunAndHidesTheProgress() {
        val dialog = execute("C002", "st-c002", 10, 20)

        waitUntil { dialog.binding.root.visibility == View.GONE }
        assertEquals(listOf(10), server.orderState.orders("C002").map { it.quantity })
    }
}
