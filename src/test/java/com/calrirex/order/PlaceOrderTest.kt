/*
 * Each test logs a customer in and calls placeOrder on orderRepository() directly, with no
 * screens, then blocks on or awaits the Rx result. Results are checked in three ways: the returned
 * order, the StubServer's book read through orderState, and, in the first test, the updates the
 * interactive provider streams. A refusal arrives as the stream's single error, and its message
 * carries the server's text.
 */
package com.calrirex.order

import com.calrirex.app.core.exception.ServiceFailureException
import com.calrirex.mobile.data.value.EditOrderValue
import com.calrirex.mobile.data.value.ModifyOrderData
import com.calrirex.trading.core.trade.OrderLife
import com.calrirex.trading.core.trade.OrderSize
import com.calrirex.trading.core.trade.ProductType
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.trading.core.socket.SocketState
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderStatus
import com.calrirex.trading.core.trade.OrderType
import interactive.OrderUpdate
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import stubserver.StubServer

/** Orders placed through the app's order calls: kept in the stand-in's book and told on the order channel, or refused with the server's reason. */
@RunWith(AppTestRunner::class)
class PlaceOrderTest {

    /**
     * Filled from the provider's subscription callbacks; every read and write holds the list's
     * lock, and reads take a copy.
     */
    private val updates = mutableListOf<OrderUpdate>()
    private val states = mutableListOf<SocketState>()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun anOrderPlacedIsInTheBookAndOnTheOrderChannel() {
        logInAs("C001", "st-c001")
        val provider = app.appComponent.interactiveProvider()
        provider.connectionState().subscribe { synchronized(states) { states += it } }
        provider.orderStatusEvents().subscribe { synchronized(updates) { updates += it } }
        // The order is placed only after the connection state reports C001 logged in, so its
        // update on the order channel is not missed.
        waitUntil { SocketState.LoggedIn("C001") in synchronized(states) { states.toList() } }
        val repository = orderRepository()

        // A limit buy of 3 TCS at 3390; blockingFirst waits for the confirmation.
        val placed = repository.placeOrder(order(11536, "TCS", OrderAction.BUY, 3, 3390f)).blockingFirst()

        assertEquals(OrderStatus.Confirmed.id, placed.status)
        assertEquals(listOf(3390.0), server.orderState.orders("C001").filter { it.orderId == placed.orderId }.map { it.price })
        waitUntil { synchronized(updates) { updates.any { it.orderId == placed.orderId } } }
        // The expected free margin is 500000 less three price-times-quantity terms, the last being
        // this order's 3390 × 3 = 10170, which gives 457930 in all.
        assertEquals(500000.0 - 1490.0 * 10 - 3400.0 * 5 - 3390.0 * 3, repository.availableMargin().blockingFirst(), 0.001)
    }

    @Test
    fun anOrderAboveTheMarginIsRefusedWithTheServersReason() {
        logInAs("C002", "st-c002")
        // A market buy of 10 TCS; awaitDone allows 10 seconds, and single() requires exactly one
        // error.
        val refused = orderRepository().placeOrder(order(11536, "TCS", OrderAction.BUY, 10, 0f, OrderType.MARKET))
            .test().awaitDone(10, TimeUnit.SECONDS).errors().single()

        assertEquals(ServiceFailureException("INSUFFICIENT_MARGIN", ""), refused)
        // The message gives the figures: 34000.0 needed against 20000.0 available.
        assertEquals("Insufficient margin: 34000.0 needed, 20000.0 available", refused.message)
        assertEquals(emptyList<Any>(), server.orderState.orders("C002"))
    }

    /** The form prefilled from an open order, changed to [quantity] at [price]: sent as a modify of [orderId]. */
    private fun modify(orderId: String, quantity: Int, price: Float) = order(1594, "INFY", OrderAction.BUY, quantity, price).let {
        // Only modifyData is replaced: the size and price stay as given, and EditOrderValue
        // carries the orderId to change.
        it.copy(placeOrderData = it.placeOrderData.copy(modifyData = ModifyOrderData(OrderSize.Quantity(quantity, 1), false, 'N',
            OrderType.LIMIT, OrderLife.DAY, 0, null, price, 0f, OrderSize.Quantity(quantity, 1), ProductType.DELIVERY,
            OrderAction.BUY, "", null, EditOrderValue.DEFAULT.copy(orderID = orderId), "")))
    }

    @Test
    fun aModifiedOrderKeepsItsNumberWithTheNewSizeAndPriceAndATradedOneIsRefused() {
        logInAs("C001", "st-c001")
        // Status 2 is taken as the open order and status 5 as the traded one, each the first such
        // order in C001's book.
        val open = server.orderState.orders("C001").first { it.status == 2 }
        val traded = server.orderState.orders("C001").first { it.status == 5 }
        val repository = orderRepository()

        // The returned id equals the open order's, so the change kept the order's number instead
        // of opening a new order.
        assertEquals(open.orderId, repository.placeOrder(modify(open.orderId, 12, 1495f)).blockingFirst().orderId)
        assertEquals(12 to 1495.0, server.orderState.order("C001", open.orderId)!!.let { it.quantity to it.price })
        // Changing the traded order ends in one error, whose message is checked next.
        val refused = repository.placeOrder(modify(traded.orderId, 1, 3300f)).test().awaitDone(10, TimeUnit.SECONDS).errors().single()
        assertEquals("The order can no longer be modified", refused.message)
    }
}
