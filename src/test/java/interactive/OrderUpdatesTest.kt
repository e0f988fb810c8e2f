package interactive

import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.socket.JsonLineSocket
import com.calrirex.trading.core.socket.SocketState
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.net.ServerSocket
import stubserver.FeedServer.OrderEvent
import stubserver.StubServer
import user.User
import user.UserDetails
import user.UserType

/** Order updates as the program joins them: the logged-in user's session, the app's order channel and the server stand-in. */
@RunWith(AppTestRunner::class)
class OrderUpdatesTest {

    private val app = RuntimeEnvironment.getApplication() as MOSLApplication
    private val provider = app.appComponent.interactiveProvider()
    private val orders = mutableListOf<OrderUpdate>()
    private val trades = mutableListOf<OrderUpdate>()
    private val states = mutableListOf<SocketState>()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
        // Subscribing in setUp, before any login, lets the tests see every state, including
        // LoggingIn.
        provider.connectionState().subscribe { synchronized(states) { states += it } }
    }

    @After
    fun tearDown() = server.stop()

    private fun logIn(sessionToken: String? = null) {
        // With no token given, the session is left empty and silentLogin is run until its last
        // emission; a given token is used as it is.
        val user = User("C001", "C001", UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), sessionToken.orEmpty(), "st-c001", Long.MAX_VALUE)
        app.appComponent.userManager().setUser(user)
        if (sessionToken == null) app.loginRepository.silentLogin().blockingLast()
    }

    private fun listen() {
        provider.orderStatusEvents().subscribe { synchronized(orders) { orders += it } }
        provider.tradeEvents().subscribe { synchronized(trades) { trades += it } }
    }

    private fun event(orderId: String, status: OrderStatus, traded: Int) =
        OrderEvent("C001", orderId, status.id, Exchange.NSE.code, 1594, 10, traded, 1500.5)

    @Test
    fun orderUpdatesReachTheListenerAndTradesTheTradeListener() {
        logIn()
        listen()
        // Events are announced only once the socket reports LoggedIn for C001.
        waitUntil { SocketState.LoggedIn("C001") in synchronized(states) { states.toList() } }

        server.feed.announceOrder(event("O1", OrderStatus.Confirmed, 0))
        server.feed.announceOrder(event("O1", OrderStatus.Traded, 10))
        // Both events reach the order listener, but only the traded one reaches the trade
        // listener, as checked below.
        waitUntil { synchronized(orders) { orders.size } == 2 }

        assertEquals(OrderUpdate("O1", OrderStatus.Traded, ScripInfo(Exchange.NSE, 1594), 10, 10, 1500.5), orders[1])
        assertEquals(listOf(OrderStatus.Confirmed, OrderStatus.Traded), orders.map { it.status })
        waitUntil { synchronized(trades) { trades.size } == 1 }
        assertEquals(OrderStatus.Traded, trades.single().status)
    }

    @Test
    fun aSessionTheServerDoesNotKnowIsRefused() {
        logIn(sessionToken = "s-unknown")
        listen()
        // The states must include LoggingIn and end on Disconnected, so the unknown session was
        // tried and then dropped.
        waitUntil { synchronized(states) { SocketState.LoggingIn in states && states.last() == SocketState.Disconnected } }

        server.feed.announceOrder(event("O2", OrderStatus.Cancelled, 0))
        // The fixed sleep gives a late event time to arrive; the order list must still be empty
        // after it.
        Thread.sleep(300)
        assertTrue(synchronized(orders) { orders.isEmpty() })
    }

    @Test
    fun aLineThatIsNotJsonIsSkippedAndTheNextMessageStillArrives() {
        val messages = mutableListOf<String>()
        ServerSocket(0).use { server ->
            val socket = JsonLineSocket({ InetSocketAddress("127.0.0.1", server.localPort) }, { 100L }, {}, { synchronized(messages) { messages += it.get("orderId").asString } })
            socket.connect()
            // The line "welcome" is not JSON, and the JSON line after it must still be delivered,
            // so the bad line was skipped without ending the connection.
            server.accept().use { it.getOutputStream().bufferedWriter().apply { write("welcome\n{\"orderId\":\"O3\"}\n"); flush() } }
            waitUntil { synchronized(messages) { messages.toList() } == listOf("O3") }
            // The socket is closed inside use, before the listening ServerSocket is closed.
            socket.close()
        }
    }
}
