/*
 * Opens the trading reports pager on its net position or margin tab, chosen through the
 * "pagerItemPosition" extra, and checks the rows against orders placed in the StubServer's order
 * state. Tests that place orders before opening rely on the page's first load, while tests that
 * log in first wait for the socket session so that orders placed later arrive as updates on the
 * open page. The margin test pauses the choreographer, and tearDown undoes that before stopping
 * the server.
 */
package com.calrirex.reports

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.tradingreportsui.R
import com.calrirex.mobile.tradingreportsui.tradingreport.margin.MarginFragment
import com.calrirex.mobile.tradingreportsui.tradingreport.netposition.NetPositionFragment
import com.calrirex.mobile.tradingreportsui.tradingreport.pager.TradingReportsPagerFragment
import com.calrirex.mobile.waitUntil
import com.calrirex.order.logInAs
import com.calrirex.trading.core.socket.SocketState
import com.calrirex.order.logIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubserver.OrderState
import stubserver.StubServer
import java.time.Duration

/** The reports pager's positions and margin tabs from the program's start, on the stand-in's order state. */
@RunWith(AppTestRunner::class)
class PositionsAndMarginTest {

    /**
     * Made new in setUp for each test, so positions and margins start from the server's seeded
     * state.
     */
    private lateinit var server: StubServer
    /**
     * Read each time from Robolectric's application, which is replaced for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MOSLApplication

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() {
        // ShadowChoreographer's pause is static, so it is undone here even when the test that set
        // it fails.
        ShadowChoreographer.setPaused(false)
        server.stop()
    }

    @Test
    fun boughtShareShowsAsAPositionAndSquaringOffAllClosesIt() {
        // Placed before the page opens, so the first load already shows the position.
        server.orderState.place("C001", OrderState.NewOrder(0, 1594, "B", 2, 0.0, orderType = "M"))
        val pager = pager(openPage("orderbooktradebook", tab(TradingReportsPagerFragment.NET_POSITION_TAB)).get())
        waitUntil { pager.childPage<NetPositionFragment>()?.view != null }
        val page = pager.childPage<NetPositionFragment>()!!.requireView()
        val rows = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { textsOf(rows).any { "INFY" in it } }

        val squareOffAll = page.findViewById<View>(R.id.txt_square_off_all)
        // The square-off-all control is waited on by itself, so the click lands on a view that is
        // shown.
        waitUntil { squareOffAll.isShown }
        squareOffAll.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()

        // Every position of C001 must reach zero net quantity, seeded positions included, because
        // the control squares off all of them.
        waitUntil { server.orderState.positions("C001").all { it.netQuantity == 0 } }
    }

    @Test
    fun aTradeWhileThePositionsAreOpenShowsItsPosition() {
        // The order channel takes a live session of the stand-in, as after a login.
        logInAs("C001", "st-c001")
        // reportsOn opens through openPageAsUser, which keeps the session made by logInAs.
        val pager = pager(reportsOn(TradingReportsPagerFragment.NET_POSITION_TAB))
        waitUntil { pager.childPage<NetPositionFragment>()?.view != null }
        val rows = pager.childPage<NetPositionFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { textsOf(rows).any { "TCS" in it } }
        // Once the socket is logged in, the order below has to reach the page as a pushed update
        // rather than through a reload.
        waitUntil { app.appComponent.interactiveProvider().connectionState().blockingFirst() is SocketState.LoggedIn }

        server.orderState.place("C001", OrderState.NewOrder(0, 1594, "B", 2, 0.0, orderType = "M"))
        // The longer timeout allows for the update to travel through the socket.
        waitUntil(15_000) { textsOf(rows).any { "INFY" in it } }
    }

    @Test
    fun eligibleCustomerWithNoCashLeftIsOfferedMtfFundsWhichOpenAddFunds() {
        // A full login gives C003 the user details the MTF prompt depends on.
        logIn("C003", "Meera@123", "CDEPI3456M")
        val host = reportsOn(TradingReportsPagerFragment.MARGIN_TAB)
        waitUntil { pager(host).childPage<MarginFragment>()?.view != null }
        val margin = pager(host).childPage<MarginFragment>()!!
        // The 100000.00 margin is the figure the pending buy below uses up: 100 at 1000.0.
        waitUntil { textsOf(margin.requireView().findViewById(R.id.recycler_view)).contains("100000.00") }
        val prompt = margin.requireView().findViewById<TextView>(R.id.tv_mtf_add_fund)
        // While cash is left, the prompt stays hidden.
        assertTrue(!prompt.isShown)

        // The prompt blinks without end: frames wait for the clock from here on, so the looper can go idle.
        ShadowChoreographer.setPaused(true)
        // A pending buy that takes the whole 1,00,000 of margin leaves no cash.
        server.orderState.place("C003", OrderState.NewOrder(0, 1594, "B", 100, 1000.0))
        // The margin page loaded before the order, so it is asked to load again to see the cash
        // now taken.
        margin.requestReload()
        waitUntil { prompt.isShown }
        // Both parts of the prompt sit in one TextView, so they read joined with no space.
        assertEquals("Need more margin for MTF?Add funds", prompt.text.toString())

        prompt.performClick()
        // The blink's redraw holds the looper's other work until a frame is drawn, so the clock moves on a frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The prompt's click opens the fund transfer page, found by its fragment tag on the host.
        waitUntil { host.supportFragmentManager.findFragmentByTag("FundTransfer") != null }
    }

    @Test
    fun aCustomerWhoseLoginAllowsConversionIsOfferedConvertOnAnOpenPosition() {
        logIn("C003", "Meera@123", "CDEPI3456M")
        // The product "I" gives C003 an open position in a product the login lets it convert.
        server.orderState.place("C003", OrderState.NewOrder(0, 2885, "B", 3, 0.0, product = "I", orderType = "M"))
        val pager = pager(reportsOn(TradingReportsPagerFragment.NET_POSITION_TAB))
        waitUntil { pager.childPage<NetPositionFragment>()?.view != null }
        val rows = pager.childPage<NetPositionFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // childCount is checked first, so getChildAt(0) below has a row to click.
        waitUntil { rows.childCount > 0 && textsOf(rows).any { "RELIANCE" in it } }

        rows.getChildAt(0).performClick()
        // The convert button shows only in the row once it is tapped open.
        waitUntil { rows.getChildAt(0).findViewById<View>(R.id.btn_tr_convert).isShown }
    }

    @Test
    fun customerNotOfferedMtfFundsSeesNoPromptWithNoCashLeft() {
        // Pending buys below the market for all the cash left after the seeded orders leave none.
        val left = server.orderState.availableMargin("C001")!!
        // Splits the cash into whole thousands plus a remainder: for 25300.5 left, thousands is
        // 25, the first order buys 1 at 300.5 and the second 25 at 1000.0, adding up to exactly
        // 25300.5.
        val thousands = (left / 1000).toInt()
        server.orderState.place("C001", OrderState.NewOrder(0, 1594, "B", 1, left - thousands * 1000))
        server.orderState.place("C001", OrderState.NewOrder(0, 1594, "B", thousands, 1000.0))
        val host = openPage("orderbooktradebook", tab(TradingReportsPagerFragment.MARGIN_TAB)).get()
        waitUntil { pager(host).childPage<MarginFragment>()?.view != null }
        val margin = pager(host).childPage<MarginFragment>()!!.requireView()
        // Both signs of zero are accepted, since the margin left can round to -0.00.
        waitUntil { textsOf(margin.findViewById(R.id.recycler_view)).any { it == "0.00" || it == "-0.00" } }
        // Visibility is compared instead of isShown, so GONE and INVISIBLE both pass.
        assertTrue(margin.findViewById<View>(R.id.tv_mtf_add_fund).visibility != View.VISIBLE)
    }

    /**
     * Opens as the user already logged in, not through openPage's default C001 login.
     */
    private fun reportsOn(position: Int) = openPageAsUser("orderbooktradebook", tab(position)).get()

    /**
     * The page reads this extra to choose its starting tab.
     */
    private fun tab(position: Int) = Intent().putExtra("pagerItemPosition", position)

    /**
     * The cast throws if the tag finds another fragment or none.
     */
    private fun pager(host: MOSLCommonActivity) = host.supportFragmentManager.findFragmentByTag("orderbooktradebook") as TradingReportsPagerFragment
}
