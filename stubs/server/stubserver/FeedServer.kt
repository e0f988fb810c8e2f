// Part of the broker's server stand-in: the socket on 127.0.0.1 that the app reads live prices and
// order updates from, one JSON message a line. Prices are worked out from the seeded scrips
// (stubs/server/seed/scrips.json), the home's indices and the option contracts the stand-in's
// strategies are made of ([moreScrips]), with a small move each tick; order updates are what the
// stand-in is told to announce.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlin.math.round

/** Streams a tick of each subscribed scrip every [tickMillis], and one at once when it is subscribed. */
class FeedServer(
    seedDir: File, private val sessionUser: (String) -> String?, private val tickMillis: Long = 200,
    private val moreScrips: (Key) -> Scrip? = { null }
) {

    class Scrip(val exchangeCode: Int, val scripCode: Int, val symbol: String, val previousClose: Double, val tickSize: Double)

    data class Key(val exchangeCode: Int, val scripCode: Int)

    /**
     * An update of one of [userId]'s orders; [status] is the app's order status id (2 open,
     * 3 cancelled, 4 partly traded, 5 traded, 6 rejected).
     */
    data class OrderEvent(
        val userId: String, val orderId: String, val status: Int, val exchangeCode: Int, val scripCode: Int,
        val quantity: Int, val tradedQuantity: Int, val price: Double
    )

    private inner class Client(val socket: Socket) {
        val keys: MutableSet<Key> = java.util.Collections.synchronizedSet(linkedSetOf())
        val depthKeys: MutableSet<Key> = java.util.Collections.synchronizedSet(linkedSetOf())
        @Volatile
        var userId: String? = null
        private val writer = socket.getOutputStream().bufferedWriter()

        @Synchronized
        fun send(message: Any) {
            try {
                writer.write(gson.toJson(message) + "\n")
                writer.flush()
            } catch (e: IOException) {
                socket.close()
            }
        }
    }

    private val gson = Gson()
    private val seeded: Map<Key, Scrip> =
        gson.fromJson<List<Scrip>>(File(seedDir, "scrips.json").readText(), object : TypeToken<List<Scrip>>() {}.type)
            .associateBy { Key(it.exchangeCode, it.scripCode) }

    private fun scrip(key: Key): Scrip? = seeded[key] ?: moreScrips(key)

    private val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    private val clients = CopyOnWriteArrayList<Client>()
    @Volatile
    private var tick = 0L

    /** Each scrip's lowest and highest price of the ticks sent so far. */
    private val dayRange = java.util.concurrent.ConcurrentHashMap<Key, Pair<Double, Double>>()

    val port: Int get() = server.localPort

    init {
        thread(isDaemon = true, name = "feed-accept") {
            while (!server.isClosed) {
                runCatching { server.accept() }.onSuccess { socket ->
                    val client = Client(socket)
                    clients += client
                    thread(isDaemon = true, name = "feed-client") { serve(client) }
                }
            }
        }
        thread(isDaemon = true, name = "feed-ticks") {
            while (!server.isClosed) {
                Thread.sleep(tickMillis)
                tick++
                clients.forEach { client -> client.keys.toList().forEach { sendTick(client, it) } }
                clients.forEach { client -> client.depthKeys.toList().forEach { sendDepth(client, it) } }
            }
        }
    }

    /** The scrips some connection is subscribed to now. */
    fun subscribedKeys(): Set<Key> = clients.flatMap { it.keys.toList() }.toSet()

    /** Each connected client's subscriptions. */
    fun subscriptionsByClient(): List<Set<Key>> = clients.map { it.keys.toSet() }

    /**
     * The scrip's market depth at this tick: five bids below and five asks above the price, a
     * tick apart, with quantities worked out from the scrip code.
     */
    private fun sendDepth(client: Client, key: Key) {
        val scrip = scrip(key) ?: return
        val price = scrip.previousClose + scrip.tickSize * ((tick * 7 + scrip.scripCode) % 41 - 20)
        val levels = (1..5).map { i -> level(scrip, price, i) }
        client.send(mapOf("type" to "depth", "key" to key, "data" to mapOf("levels" to levels),
            "totalBid" to levels.sumOf { it["bidQty"] as Int }, "totalAsk" to levels.sumOf { it["askQty"] as Int }))
    }

    private fun level(scrip: Scrip, price: Double, i: Int) =
        mapOf("bidPrice" to round2(price - scrip.tickSize * i), "bidQty" to 100 * i + scrip.scripCode % 50,
            "askPrice" to round2(price + scrip.tickSize * i), "askQty" to 80 * i + scrip.scripCode % 30)

    /** Tells every order channel logged in as the event's user about it. */
    fun announceOrder(event: OrderEvent) {
        val message = gson.toJsonTree(event).asJsonObject.apply { addProperty("type", "order") }
        clients.filter { it.userId == event.userId }.forEach { it.send(message) }
    }

    /** Closes every connection, as a network drop would. */
    fun dropConnections() = clients.forEach { it.socket.close() }

    fun stop() {
        server.close()
        dropConnections()
    }

    private fun serve(client: Client) {
        try {
            client.socket.getInputStream().bufferedReader().forEachLine { line ->
                val message = gson.fromJson(line, JsonObject::class.java)
                val keys = message.getAsJsonArray("keys")?.map { gson.fromJson(it, Key::class.java) }.orEmpty()
                when (message.get("op")?.asString) {
                    "subscribe" -> keys.filter { client.keys.add(it) }.forEach { sendTick(client, it) }
                    "unsubscribe" -> client.keys.removeAll(keys.toSet())
                    "depth" -> keys.filter { client.depthKeys.add(it) }.forEach { sendDepth(client, it) }
                    "nodepth" -> client.depthKeys.removeAll(keys.toSet())
                    "login" -> logIn(client, message.get("userId").asString, message.get("token").asString)
                }
            }
        } catch (e: IOException) {
            // The connection dropped.
        }
        clients -= client
        client.socket.close()
    }

    /** A login holds when the token is a live session of that user. */
    private fun logIn(client: Client, userId: String, token: String) {
        val ok = sessionUser(token) == userId
        client.userId = userId.takeIf { ok }
        client.send(mapOf("type" to "login", "ok" to ok, "userId" to userId) +
            if (ok) emptyMap() else mapOf("message" to "Your session has expired. Verify yourself to go on.", "subCode" to SESSION_EXPIRED))
    }

    /** A scrip the stand-in does not know gets no ticks. */
    private fun sendTick(client: Client, key: Key) {
        val scrip = scrip(key) ?: return
        val price = lastPrice(key) ?: return
        val change = round2(price - scrip.previousClose)
        val range = dayRange.merge(key, price to price) { (low, high), _ -> minOf(low, price) to maxOf(high, price) }!!
        val quote = mapOf(
            "lastPrice" to price,
            "previousClose" to scrip.previousClose,
            "change" to change,
            "changePercent" to round2(change * 100 / scrip.previousClose),
            "low" to range.first,
            "high" to range.second,
            "best" to level(scrip, price, 1)
        )
        client.send(mapOf("type" to "tick", "key" to key, "quote" to quote))
    }

    /** The price of [key] at the current tick, or null for a scrip the stand-in does not know. */
    fun lastPrice(key: Key): Double? {
        val scrip = scrip(key) ?: return null
        val moves = (tick * 7 + scrip.scripCode) % 41 - 20
        return round2(maxOf(scrip.tickSize, scrip.previousClose + scrip.tickSize * moves))
    }

    private fun round2(value: Double) = round(value * 100) / 100

    private companion object {
        /** The code of a refused login whose session is no longer live, which the app answers by verifying the user again. */
        const val SESSION_EXPIRED = 100033
    }
}
