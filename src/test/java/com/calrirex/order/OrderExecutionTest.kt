/*
 * Sends a set of INFY buy slices through OrderExecutionDialog against the stub server. execute
 * logs the customer in, builds one order per lot value and shows the dialog on a page host. Each
 * test waits on what the dialog displays, then reads the server's book for that customer.
 */
package com.calrirex.order

import android.view.View
import com.calrirex.mobile.placeorder.util.OrderExecutionDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.trading.core.trade.OrderAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import stubserver.StubServer

/** A sliced order sent through the order execution dialog, as the preview opens it, with the program's DI graph and order channel. */
@RunWith(AppTestRunner::class)
class OrderExecutionTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Each test logs in inside execute with its own customer, so setUp only starts the server.
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Each vararg value is one slice's quantity; every slice is a buy of 1594 at 1480.
     */
    private fun execute(userId: String, silentToken: String, vararg lots: Int): OrderExecutionDialog {
        logInAs(userId, silentToken)
        val slices = lots.map { order(1594, "INFY", OrderAction.BUY, it, 1480f) }
        return OrderExecutionDialog.newInstance(slices, true).also { it.show(pageHost().supportFragmentManager, "OrderExecution") }
    }

    @Test
    fun eachSliceIsPlacedAndCounted() {
        val dialog = execute("C001", "st-c001", 3, 2)

        // The status counts placed slices over all slices.
        waitUntil { dialog.binding.statusText.text.toString() == "2 of 2 orders placed" }
        // Filtering on 1480 separates these slices from any other orders in C001's book.
        assertEquals(listOf(3, 2), server.orderState.orders("C001").filter { it.price == 1480.0 }.map { it.quantity })
    }

    @Test
    fun aRefusedSliceStopsTheRunAndHidesTheProgress() {
        val dialog = execute("C002", "st-c002", 10, 20)

        // After the refusal the whole dialog is hidden, not just a progress bar.
        waitUntil { dialog.binding.root.visibility == View.GONE }
        // Only the first slice, 10, is in the book; the refused 20 and anything after it never
        // land there.
        assertEquals(listOf(10), server.orderState.orders("C002").map { it.quantity })
    }
}
