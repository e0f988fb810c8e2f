/*
 * Opens web-backed pages by page id in MOSLCommonActivity and checks, through Robolectric's
 * WebView shadow, what each WebView is asked to load. That covers the URL, extra headers such as
 * the user's token or a Referer, and the JavaScript objects registered as "InvestorApp". Several
 * tests call those bridges directly, acting as the page's script, and check how the app responds:
 * dialogs, new fragments, or an order recorded by the StubServer. fetch asks the server for the
 * same page over OkHttp to check its answer. The last two tests read page settings and the advice
 * order's JSON without opening a page.
 */
package com.calrirex.news

import android.os.Bundle
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.calrirex.mobile.placeorder.placeorder.view.OrderDetailsView
import com.calrirex.mobile.placeorder.placeorderPreview.PlaceOrderPreviewFragment
import com.calrirex.order.logIn
import com.calrirex.order.logInAs
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.core.PageRegistry
import com.calrirex.mobile.coreui.dialog.FundTransferSuccessDialog
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.webview.fragment.AdviceIndexOrder
import com.calrirex.mobile.webview.fragment.InvestorWebViewFragment
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.Shadows.shadowOf
import trading.Exchange
import trading.OrderAction
import wk0.WebAppBridge

/** The broker's web pages by page id, from the page host, on the server stand-in's pages. */
@RunWith(AppTestRunner::class)
class WebPagesTest {

    private lateinit var pages: PageHosts
    /**
     * A getter, because pages is replaced in every setUp and so is its server.
     */
    private val server get() = pages.server

    @Before
    fun setUp() {
        pages = PageHosts()
    }

    @After
    fun tearDown() = pages.close()

    /**
     * The given extras go in first and the page id after, so a PAGE_ID key inside args would be
     * overwritten.
     */
    private fun open(pageId: String, args: Bundle = Bundle()) = pages.open { putExtras(args).putExtra(PageRegistry.PAGE_ID, pageId) }

    private fun loadedWebView(host: MOSLCommonActivity): WebView {
        val webView = host.findViewById<WebView>(R.id.webview)
        // lastLoadedUrl stays null until the fragment calls loadUrl, so this waits for that call.
        waitUntil { shadowOf(webView).lastLoadedUrl != null }
        return webView
    }

    /**
     * A blocking call on the test thread that returns the status code and body text. use closes
     * the response afterwards.
     */
    private fun fetch(url: String, headers: Map<String, String>) = OkHttpClient().newCall(
        Request.Builder().url(url).apply { headers.forEach { (k, v) -> header(k, v) } }.build()
    ).execute().use { it.code to it.body!!.string() }

    @Test
    fun payInLoadsTheStandInsPageWithTheUsersTokenInAHeader() {
        val webView = loadedWebView(open("PayIn"))
        val headers = shadowOf(webView).lastAdditionalHttpHeaders
        assertEquals(server.url + "web/pages/PayIn", shadowOf(webView).lastLoadedUrl)
        // The token header must be one the server has issued for pages.
        assertTrue(headers.getValue("token") in server.news.pageTokens)
        // The page itself opens with the token and is refused without it.
        val (status, page) = fetch(shadowOf(webView).lastLoadedUrl, headers)
        assertEquals(200, status)
        assertTrue("Add funds" in page)
        // The same URL without headers is refused with 403, which shows the token is what grants
        // access.
        assertEquals(403, fetch(shadowOf(webView).lastLoadedUrl, emptyMap()).first)
    }

    @Test
    fun payInPagesPaidResultShowsTheSuccessDialogWhoseOkLeavesThePage() {
        val host = open("PayIn")
        val bridge = shadowOf(loadedWebView(host)).getJavascriptInterface("InvestorApp") as payin.InvestorJsBridge
        // Without a banner, proceed does nothing.
        bridge.proceed()
        // A failed payment shows nothing; a paid one the success dialog, whose OK closes the page.
        bridge.paymentResult("failed", "500")
        // Idling the main looper runs any posted work, so checking that no dialog appeared is
        // meaningful without waiting.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(host.supportFragmentManager.fragments.none { it is FundTransferSuccessDialog })
        bridge.paymentResult("success", "500")
        waitUntil { host.supportFragmentManager.fragments.any { it is FundTransferSuccessDialog && it.dialog?.isShowing == true } }
        val dialog = host.supportFragmentManager.fragments.filterIsInstance<FundTransferSuccessDialog>().single()
        assertEquals(host.getString(R.string.app_fund_transfer_dialog_msg), dialog.binding.tvMessage.text.toString())
        dialog.binding.btnOk.performClick()
        // Pressing OK finishes the host activity.
        waitUntil { host.isFinishing }
    }

    @Test
    fun payInsProceedOpensTheBannerTheLoginGaveTheCustomer() {
        logIn("C003", "Meera@123", "CDEPI3456M")
        val webView = loadedWebView(open("PayIn"))
        val page = shadowOf(webView).lastLoadedUrl
        // Calls onPageFinished by hand and idles the looper, so whatever the client does on a
        // finished page has run before proceed is called.
        shadowOf(webView).webViewClient.onPageFinished(webView, page)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The page's button calls the bridge's proceed.
        assertTrue("onclick=\"InvestorApp.proceed()\"" in fetch(page, shadowOf(webView).lastAdditionalHttpHeaders).second)
        (shadowOf(webView).getJavascriptInterface("InvestorApp") as payin.InvestorJsBridge).proceed()
        // proceed loads a new URL, so this waits for it to replace the page's own.
        waitUntil { shadowOf(webView).lastLoadedUrl != page }
        assertEquals("https://offers.example.com/mtf", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun adviceOrderOpensTheFormOnItsScripFilledWhichPlacesItThroughThePreview() {
        logInAs("C003", "st-c003")
        val host = open("adviceindexview")
        val advice = shadowOf(loadedWebView(host)).getJavascriptInterface("InvestorApp") as WebAppBridge
        // The JSON sets a sell with limit 3395.5 and stop loss 3460, which the form should show
        // prefilled.
        advice.sendData("""{"orderAction":"Sell","scripCode":11536,"exchangeCode":0,"tradeSymbol":"TCS","limitPrice":3395.5,"stopLoss":3460}""")
        waitUntil { host.supportFragmentManager.findFragmentByTag("placeOrder")?.view?.findViewById<TextView>(R.id.tv_scrip_name)?.text == "TCS" }
        val form = host.supportFragmentManager.findFragmentByTag("placeOrder")!!.requireView()
        val details = form.findViewById<OrderDetailsView>(R.id.order_details)
        assertEquals("Sell", form.findViewById<Button>(R.id.btn_place).text.toString())
        // The whole-number stop loss 3460 is shown as "3460.0".
        assertEquals("3395.5" to "3460.0", details.getLimitPrice() to details.getSlTriggerPrice())
        // The quantity is set to 1, since the advice JSON carries none, before the form is placed.
        details.binding.layoutQty.tvQty.setText("1")
        form.findViewById<Button>(R.id.btn_place).performClick()
        waitUntil { host.supportFragmentManager.fragments.any { it is PlaceOrderPreviewFragment && it.view != null } }
        host.findViewById<Button>(R.id.btn_submit_order).performClick()
        // The server must hold C003's order as a sell ("S") at price 3395.5 with trigger 3460.0.
        waitUntil { server.orderState.orders("C003").any { it.scripCode == 11536 && it.buySell == "S" && it.price == 3395.5 && it.triggerPrice == 3460.0 } }
    }

    @Test
    fun outsidePageIsOpenedWithItsReferer() {
        val webView = loadedWebView(open("IPO"))
        assertEquals(server.url + "web/pages/IPO", shadowOf(webView).lastLoadedUrl)
        // The Referer header is the server's base URL, sent along with the outside page's load.
        assertEquals(server.url, shadowOf(webView).lastAdditionalHttpHeaders["Referer"])
    }

    @Test
    fun pageBridgeOpensTheAppPageItNamesAndClosesIt() {
        val host = open("adviceindexview")
        val advice = shadowOf(loadedWebView(host)).getJavascriptInterface("InvestorApp") as WebAppBridge
        advice.navigateTo("AboutUs")
        waitUntil { host.supportFragmentManager.findFragmentByTag("AboutUs")?.view != null }
        val about = host.supportFragmentManager.findFragmentByTag("AboutUs")!!.requireView().findViewById<WebView>(R.id.webview)
        waitUntil { shadowOf(about).lastLoadedUrl != null }
        assertEquals(server.url + "web/pages/AboutUs", shadowOf(about).lastLoadedUrl)
        (shadowOf(about).getJavascriptInterface("InvestorApp") as WebAppBridge).close()
        // close removes AboutUs, leaving the advice page still added below it.
        waitUntil { host.supportFragmentManager.findFragmentByTag("AboutUs") == null }
        assertTrue(host.supportFragmentManager.findFragmentByTag("adviceindexview")!!.isAdded)
    }

    @Test
    fun stockAlertOpensTheAlertPageForTheOrdersScrip() {
        val webView = loadedWebView(open("setAlert", Bundle().apply { putInt("exchangeCode", 0); putInt("scripCode", 2885) }))
        // The int arguments become the query string, in the order exchangeCode then scripCode.
        assertEquals(server.url + "web/pages/setAlert?exchangeCode=0&scripCode=2885", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun digitalGoldPageAsksToLogIn() {
        val host = open("megold")
        val bridge = shadowOf(loadedWebView(host)).getJavascriptInterface("InvestorApp") as digitalgold.JavaScriptBridge
        assertEquals(server.url + "web/pages/megold", shadowOf(host.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        bridge.navigateTo("Login")
        // navigateTo("Login") brings up the fragment tagged "LoginBase".
        waitUntil { host.supportFragmentManager.findFragmentByTag("LoginBase") != null }
    }

    @Test
    fun pagesThatNeedALoginAndTheirLayout() {
        // Builds each page from the registry with empty arguments and reads the settings it starts
        // with.
        fun config(pageId: String) = (PageRegistry.create(pageId, Bundle()) as InvestorWebViewFragment).getDefaultState()
        assertFalse(config("AboutUs").loginRequired)
        assertTrue(config("marginPledge").loginRequired)
        assertFalse(config("marginPledge").showBottomNavigation)
        assertTrue(config("Wallet").loginRequired)
        assertTrue(config("Wallet").showBottomNavigation)
        // A fragment made only from a url argument does not require a login.
        val byUrl = InvestorWebViewFragment().apply { arguments = Bundle().apply { putString("url", "http://127.0.0.1/x") } }
        assertFalse(byUrl.getDefaultState().loginRequired)
        // run calls getDefaultState before isExternalPage, and the Boolean from isExternalPage is
        // the result asserted.
        assertTrue(InvestorWebViewFragment.create("Bonds").run { getDefaultState(); isExternalPage() })
    }

    @Test
    fun adviceOrderIsReadFromThePagesJson() {
        val order = Gson().fromJson(
            """{"orderAction":"Buy","scripCode":2885,"exchangeCode":1,"tradeSymbol":"RELIANCE","limitPrice":2450.5}""",
            AdviceIndexOrder::class.java
        )
        // "Buy" maps to OrderAction.BUY, and exchangeCode 1 maps to Exchange.BSE_EQUITY.
        assertEquals(OrderAction.BUY, order.orderSide)
        assertEquals(Exchange.BSE_EQUITY, order.exchange)
        // limitPrice is read as the Float 2450.5f, and the stopLoss absent from the JSON stays
        // null.
        assertEquals(2450.5f, order.limitPrice)
        assertNull(order.stopLoss)
        val sell = order.copy(orderAction = "Sell", stopLoss = 2400f)
        assertEquals(OrderAction.SELL, sell.orderSide)
        val parcel = android.os.Parcel.obtain()
        sell.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The Parcel round trip of the copied sell order must give an equal order, its stop loss
        // of 2400 included.
        assertEquals(sell, AdviceIndexOrder.CREATOR.createFromParcel(parcel))
    }
}
