package interactive

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.socket.JsonLineSocket
import com.calrirex.trading.core.socket.SocketState
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderStatus
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import ad0.PlaceOrderRepository
import tradingdata.TradingReportApi
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import settings.StreamSettings
import user.UserManager

/**
 * The order channel: a socket that logs in with the logged-in user's session and then receives
 * that user's order updates (placed, traded, cancelled, ...). The first listener connects it; a
 * refused login leaves it disconnected.
 */
@Singleton
class InteractiveProvider @Inject constructor(
    settings: StreamSettings,
    private val userManager: UserManager,
    placeOrderRepository: PlaceOrderRepository,
    reportApi: TradingReportApi
) {

    /** The order actions sent while the channel is up. */
    val placeOrderService = PlaceOrderService(placeOrderRepository, reportApi, userManager)

    /** The outcome of each position conversion sent. */
    fun convertResults() = placeOrderService.convertResults()

    private class Login(val userId: String, val token: String, val op: String = "login")

    private val updates = PublishSubject.create<OrderUpdate>().toSerialized()
    private val loginFailures = PublishSubject.create<Pair<String, Int>>().toSerialized()
    private val socket = JsonLineSocket(settings::interactiveAddress, { settings.reconnectMillis }, ::logIn, ::onMessage)

    fun connectionState(): Observable<SocketState> = socket.states()

    /** Every update of the user's orders. */
    fun orderStatusEvents(): Observable<OrderUpdate> = updates.doOnSubscribe {
        if (userManager.isLoggedIn()) socket.connect()
    }

    /** The updates that report a trade: an order traded in full or in part. */
    fun tradeEvents(): Observable<OrderUpdate> =
        orderStatusEvents().filter { it.status == OrderStatus.Traded || it.status == OrderStatus.Partial }

    /**
     * Runs [block] on the main thread with the channel's state once it is known: ready when logged
     * in (connecting first if need be), offline when it cannot log in within [READY_TIMEOUT_SECONDS].
     */
    fun runWithState(block: (InteractiveState) -> Unit) {
        if (userManager.isLoggedIn()) socket.connect()
        socket.states().filter { it is SocketState.LoggedIn }.firstElement()
            .map<InteractiveState> { InteractiveState.Ready }
            .timeout(READY_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .onErrorReturnItem(InteractiveState.Offline)
            .defaultIfEmpty(InteractiveState.Offline)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(block)
    }

    /** Each refused login: the server's message and its code ([SESSION_EXPIRED] when the session is no longer live). */
    fun loginFailures(): Observable<Pair<String, Int>> = loginFailures

    /** Drops the connection and its login, so the next connect logs in afresh with the user's session. */
    fun reset() = socket.close()

    fun connection(): JsonLineSocket = socket

    /** Asks the server to have the user sign the trading agreement, which orders need. */
    fun requestAgreement() {
        socket.send(mapOf("op" to "agreement", "userId" to userManager.clientCode()))
        socket.connect()
    }

    private fun logIn(socket: JsonLineSocket) {
        if (!userManager.isLoggedIn()) return socket.close()
        val user = userManager.getUser()
        socket.report(SocketState.LoggingIn)
        socket.send(Login(user.userId, user.sessionToken))
    }

    private fun onMessage(message: JsonObject) {
        when (message.get("type")?.asString) {
            "login" -> if (message.get("ok").asBoolean) {
                socket.report(SocketState.LoggedIn(message.get("userId").asString))
            } else {
                socket.close()
                loginFailures.onNext(message.get("message")?.asString.orEmpty() to (message.get("subCode")?.asInt ?: 0))
            }
            "order" -> updates.onNext(
                OrderUpdate(
                    message.get("orderId").asString,
                    OrderStatus.getInstance(message.get("status").asInt),
                    ScripInfo(Exchange.getInstance(message.get("exchangeCode").asInt), message.get("scripCode").asInt),
                    message.get("quantity").asInt,
                    message.get("tradedQuantity").asInt,
                    message.get("price").asDouble
                )
            )
        }
    }

    companion object {
        private const val READY_TIMEOUT_SECONDS = 5L
        const val SESSION_EXPIRED = 100033
    }
}
