package com.calrirex.reports

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.tradingreportsui.R
import com.calrirex.mobile.tradingreportsui.tradingreport.ordertradebook.OrderBookTradeBookFragment
import com.calrirex.mobile.tradingreportsui.tradingreport.pager.TradingReportsPagerFragment
import com.calrirex.mobile.waitUntil
import com.calrirex.order.logInAs
import com.calrirex.trading.core.socket.SocketState
import com.xwray.groupie.GroupAdapter
import items.OrderItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import stubserver.OrderState
import stubserver.StubServer

/** The order book from the program's start: an order placed shows as pending, and cancelling it there cancels it. */
@RunWith(AppTestRunner::class)
class OrderBookTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun placedOrderShowsPendingAndIsCancelledFromTheBook() {
        val order = server.orderState.place("C001", OrderState.NewOrder(0, 1594, "B", 4, 1000.0)) as OrderState.Order
        val rows = openBook()
        waitUntil { "0/4" in textsOf(rows) }

        pendingRowButton(rows, R.id.btn_tr_cancel).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()

        waitUntil { server.orderState.order("C001", order.orderId)!!.status == OrderState.CANCELLED }
        // The book reloads on the order update, and again a few seconds after the cancel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // The list's rows, not its child views: a removed row's view stays until its animation ends.
        waitUntil(15_000) { order.orderId !in shownOrders(rows) }
        assertEquals(OrderState.CANCELLED, server.orderState.order("C001", order.orderId)!!.status)
    }

    @Test
    fun anOrderPlacedWhileTheBookIsOpenShowsUnderPending() {
        val rows = openBook()
        waitUntil { "0/10" in textsOf(rows) }
        waitUntil { app.appComponent.interactiveProvider().connectionState().blockingFirst() is SocketState.LoggedIn }
        server.orderState.place("C001", OrderState.NewOrder(0, 1594, "B", 4, 1000.0))
        waitUntil(15_000) { "0/4" in textsOf(rows) }
    }

    @Test
    fun backFromModifyShowsTheBookAgainWithItsTabs() {
        server.orderState.place("C003", OrderState.NewOrder(0, 1594, "B", 4, 1000.0))
        val rows = openBook("C003")
        waitUntil { "0/4" in textsOf(rows) }
        val pager = FragmentManager.findFragment<OrderBookTradeBookFragment>(rows).requireParentFragment() as TradingReportsPagerFragment
        pendingRowButton(rows, R.id.btn_tr_modify).performClick()
        waitUntil { pager.view == null }

        pager.requireActivity().onBackPressedDispatcher.onBackPressed()
        waitUntil { pager.childPage<OrderBookTradeBookFragment>()?.view != null }
        waitUntil { "0/4" in textsOf(pager.childPage<OrderBookTradeBookFragment>()!!.requireView()) }
        assertEquals(3, pager.binding.indicator.tabCount)
    }

    @Test
    fun theMenusNotificationsOpenTheNotificationsPage() {
        val host = openPage("orderbooktradebook").get()
        val pager = host.supportFragmentManager.findFragmentByTag("orderbooktradebook") as TradingReportsPagerFragment
        pager.onOptionsItemSelected(RoboMenuItem(R.id.nav_notification))
        assertEquals("notification", shadowOf(host).nextStartedActivity.getStringExtra("pageId"))
    }

    /** The order book of [userId] (C001 unless named), opened as a page, with the order channel on the user's live session. */
    private fun openBook(userId: String = "C001"): RecyclerView {
        // The order channel takes a live session of the stand-in, as after a login.
        logInAs(userId, "st-${userId.lowercase()}")
        val host = openPageAsUser("orderbooktradebook").get()
        val pager = host.supportFragmentManager.findFragmentByTag("orderbooktradebook") as TradingReportsPagerFragment
        waitUntil { pager.childPage<OrderBookTradeBookFragment>()?.view != null }
        return pager.childPage<OrderBookTradeBookFragment>()!!.requireView().findViewById(R.id.recycler_view)
    }

    /** The [button] of the book's pending row of 0/4, shown once the row is tapped open. */
    private fun pendingRowButton(rows: RecyclerView, button: Int): View {
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { "0/4" in textsOf(it) }
        row.performClick()
        waitUntil { row.findViewById<View>(button).isShown }
        return row.findViewById(button)
    }

    private val app get() = RuntimeEnvironment.getApplication() as MOSLApplication

    private fun shownOrders(rows: RecyclerView): List<String> = (rows.adapter as GroupAdapter<*>).let { adapter ->
        (0 until adapter.itemCount).mapNotNull { (adapter.getItem(it) as? OrderItem)?.data?.detail?.orderId }
    }
}
