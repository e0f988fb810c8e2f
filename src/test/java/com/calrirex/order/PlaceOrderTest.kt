package com.calrirex.order

import ad0.PlaceOrderApi
import ad0.PlaceOrderRepository
import android.preference.PreferenceManager
import com.calrirex.app.core.exception.ServiceFailureException
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.data.scrip.EquityScrip
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.mobile.data.value.PlaceOrderFormData
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.trading.core.OptionType
import com.calrirex.trading.core.socket.SocketState
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderLife
import com.calrirex.trading.core.trade.OrderSize
import com.calrirex.trading.core.trade.OrderStatus
import com.calrirex.trading.core.trade.OrderType
import com.calrirex.trading.core.trade.ProductType
import com.google.gson.Gson
import di.NetworkModule
import interactive.OrderUpdate
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.AppSettings
import stubserver.StubServer
import user.User
import user.UserDetails
import user.UserType

/** Orders placed through the app's order calls: kept in the stand-in's book and told on the order channel, or refused with the server's reason. */
@RunWith(RobolectricTestRunner::class)
class PlaceOrderTest {

    private val app = RuntimeEnvironment.getApplication() as MOSLApplication
    private val updates = mutableListOf<OrderUpdate>()
    private val states = mutableListOf<SocketState>()
    private lateinit var server: StubServer
    private lateinit var repository: PlaceOrderRepository

    @Before
    fun setUp() {
        server = startStandIn()
        val settings = AppSettings(app, PreferenceManager.getDefaultSharedPreferences(app))
        val api = NetworkModule.retrofit(NetworkModule.okHttpClient(settings), Gson(), settings).create(PlaceOrderApi::class.java)
        repository = PlaceOrderRepository(api, app.appComponent.userManager())
    }

    @After
    fun tearDown() = server.stop()

    private fun logIn(userId: String, silentToken: String) {
        app.appComponent.userManager().setUser(User(userId, userId, UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "", silentToken, Long.MAX_VALUE))
        app.loginRepository.silentLogin().blockingLast()
    }

    private fun order(action: OrderAction, quantity: Int, price: Float, type: OrderType = OrderType.LIMIT) = OrderRequestValues(0, PlaceOrderFormData(
        EquityScrip(11536, Exchange.NSE, "TCS", 1, 10000, BigDecimal("0.05"), OptionType.XX), action,
        OrderSize.Quantity(quantity, 1), null, price, 0f, type, OrderLife.DAY, 0, ProductType.DELIVERY, false, ""
    ), "quote")

    @Test
    fun anOrderPlacedIsInTheBookAndOnTheOrderChannel() {
        logIn("C001", "st-c001")
        val provider = app.appComponent.interactiveProvider()
        provider.connectionState().subscribe { synchronized(states) { states += it } }
        provider.orderStatusEvents().subscribe { synchronized(updates) { updates += it } }
        waitUntil { SocketState.LoggedIn("C001") in synchronized(states) { states.toList() } }

        val placed = repository.placeOrder(order(OrderAction.BUY, 3, 3390f)).blockingFirst()

        assertEquals(OrderStatus.Confirmed.id, placed.status)
        assertEquals(listOf(3390.0), server.orderState.orders("C001").filter { it.orderId == placed.orderId }.map { it.price })
        waitUntil { synchronized(updates) { updates.any { it.orderId == placed.orderId } } }
        assertEquals(500000.0 - 1490.0 * 10 - 3400.0 * 5 - 3390.0 * 3, repository.availableMargin().blockingFirst(), 0.001)
    }

    @Test
    fun anOrderAboveTheMarginIsRefusedWithTheServersReason() {
        logIn("C002", "st-c002")
        val refused = repository.placeOrder(order(OrderAction.BUY, 10, 0f, OrderType.MARKET)).test().awaitDone(10, TimeUnit.SECONDS).errors().single()

        assertEquals(ServiceFailureException("INSUFFICIENT_MARGIN", ""), refused)
        assertEquals("Insufficient margin: 34000.0 needed, 20000.0 available", refused.message)
        assertEquals(emptyList<Any>(), server.orderState.orders("C002"))
    }
}
