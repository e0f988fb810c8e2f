package com.calrirex.chart

import com.calrirex.login_ui.verifypan.VerifyUserDialogFragment
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.trading.core.socket.SocketState
import android.widget.Button
import android.widget.EditText
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.FeedServer

/**
 * The full-screen chart from the quote page: the stand-in's chart page with the scrip's live ticks
 * handed in; Sell opens the order form; an order the page places is sent and counted; a session
 * the order channel refuses is verified again from the chart.
 */
@RunWith(AppTestRunner::class)
class ChartTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun fullScreenOpensTheScripsChartWithItsLiveTicks() {
        server.holdCustomerSession()
        val chart = openChartFromQuote()
        val web = chart.binding.chartWebView
        val page = shadowOf(web).lastLoadedUrl
        assertEquals(server.url + "chart/page?exchangeCode=0&scripCode=11536", page)
        assertTrue("TCS" in URL(page).readText())

        // onPageFinished is fired by hand, because the shadow WebView never finishes loading on
        // its own.
        chart.pageLoaded()
        // Ticks reach the page as javascript: URLs that call AppendLiveTickV2 with the 'NSE:11536'
        // key.
        waitUntil { shadowOf(web).lastLoadedUrl.startsWith("javascript:AppendLiveTickV2('NSE:11536',") }
        // Some feed client must have subscribed to exchange 0, scrip 11536.
        assertTrue(server.feed.subscriptionsByClient().any { FeedServer.Key(0, 11536) in it })
    }

    @Test
    fun sellFromTheChartOpensTheOrderForm() {
        server.holdCustomerSession()
        val chart = openChartFromQuote()
        chart.binding.btnSell.performClick()
        val next = shadowOf(chart).nextStartedActivity
        // The -1 defaults make a missing exchange or scrip extra fail the comparison.
        assertEquals(listOf("placeOrder", 0, 11536, "SELL"),
            listOf(next.getStringExtra("pageId"), next.getIntExtra("exchangeCode", -1), next.getIntExtra("scripCode", -1), next.getStringExtra("action")))
        val form = Robolectric.buildActivity(MOSLCommonActivity::class.java, next).setup().get()
        // Building the activity from that intent must end with the placeOrder fragment attached.
        waitUntil { form.supportFragmentManager.findFragmentByTag("placeOrder") != null }
    }

    @Test
    fun anOrderThePagePlacesIsSentAndCounted() {
        server.holdCustomerSession()
        val chart = openChartFromQuote()
        chart.pageLoaded()
        // Waits for the first tick, so the page is live before the order is placed.
        waitUntil { shadowOf(chart.binding.chartWebView).lastLoadedUrl.startsWith("javascript:AppendLiveTickV2") }
        chart.callPlaceOrder(pageOrder("Buy"))
        // The buy counter reads 1 once the sent order has been counted.
        waitUntil { chart.binding.tvBuyCount.text.toString() == "1" }
        assertTrue(server.orderState.orders("C001").any { it.scripCode == 11536 && it.quantity == 3 && it.isBuy })
    }

    @Test
    fun aSessionTheOrderChannelRefusesIsVerifiedAgainFromTheChart() {
        // No session is held here, so the order channel refuses the session and the chart shows
        // verifyUser.
        val chart = openChartFromQuote()
        var verify: VerifyUserDialogFragment? = null
        waitUntil { verify = chart.supportFragmentManager.findFragmentByTag("verifyUser") as? VerifyUserDialogFragment; verify?.view != null }
        // Entering the date of birth and tapping verify must end with the interactive socket
        // logged in.
        verify!!.requireView().findViewById<EditText>(R.id.etDob).setText("12/05/1988")
        verify!!.requireView().findViewById<Button>(R.id.btnVerify).performClick()
        waitUntil { chart.interactiveProvider.connectionState().blockingFirst() is SocketState.LoggedIn }
    }
}
