package com.calrirex.stocksip

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import com.calrirex.mobile.stocksip.orderresult.StockSipOrderResultDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.order.logInAs
import com.calrirex.order.pageHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The stock SIP order result: it leads back to the stock SIP list, and a cart SIP offers no alert. */
@RunWith(AppTestRunner::class)
class StockSipOrderResultTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
        logInAs("C001", "st-c001")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun placeAnotherClosesTheResultAndOpensTheStockSipList() {
        val host = pageHost()
        val dialog = StockSipOrderResultDialog().apply {
            arguments = bundleOf(StockSipOrderResultDialog.ARG_SCRIP_CODE to 1594, StockSipOrderResultDialog.ARG_EXCHANGE_CODE to 0)
        }
        dialog.show(host.supportFragmentManager, "StockSipResult")
        // Showing a dialog fragment only queues a transaction, so the looper must run that queued
        // work before binding can be read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, dialog.binding.btnSetAlert.visibility)

        dialog.binding.btnPlaceAnother.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The stock SIP list page is added asynchronously, so this polls for its "stocksiphome"
        // tag; by then the result dialog must be gone from the fragment manager.
        waitUntil { host.supportFragmentManager.findFragmentByTag("stocksiphome") != null }
        assertEquals(null, host.supportFragmentManager.findFragmentByTag("StockSipResult"))
    }

    @Test
    fun aCartSipResultHidesSetAlert() {
        val dialog = StockSipOrderResultDialog().apply {
            // The cart SIP flag alone, with no scrip or exchange code, is enough for the dialog to
            // hide Set alert.
            arguments = bundleOf(StockSipOrderResultDialog.ARG_CART_SIP to true)
        }
        dialog.show(pageHost().supportFragmentManager, "StockSipResult")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, dialog.binding.btnSetAlert.visibility)
    }
}
