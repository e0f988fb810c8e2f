// The stand-in's stock SIP orders: each customer's SIPs (one scrip each, by quantity or by amount,
// monthly from a start to an end date), kept in memory per client code. A SIP is refused unless it
// names a known scrip, has exactly one of quantity and amount, starts at least 4 days from today
// and runs at least 6 months; a cart order places 1 to 11 such SIPs, or none when one is refused.
// A running SIP can be cancelled; the book lists a customer's SIPs, all or of one status.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.time.LocalDate

class StockSipRoutes(seedDir: File) {

    class SeedScrip(val exchangeCode: Int, val scripCode: Int, val symbol: String, val name: String?)

    class Sip(val sipId: String, val exchangeCode: Int, val scripCode: Int, val symbol: String, val quantity: Int,
              val amount: Double, val startDate: String, val endDate: String, val cart: Boolean, var status: String)

    private val gson = Gson()
    private val scrips = gson.fromJson(File(seedDir, "scrips.json").readText(), Array<SeedScrip>::class.java)
        .associateBy { it.exchangeCode to it.scripCode }
    private val sips = mutableMapOf<String, MutableList<Sip>>()
    private var nextId = 1

    /** The answer to [call] ("METHOD /path") for [client], or null when it is no call of these. */
    fun route(call: String, client: String, query: Map<String, String>, body: String): Pair<Int, Any>? {
        val request = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        val mine = sips.getOrPut(client) { mutableListOf() }
        return when (call) {
            "POST /StockSip/PlaceOrder" -> place(mine, request, cart = false)?.let { 200 to it } ?: refused(request)
            "POST /StockSip/PlaceCartOrder" -> {
                val orders = request.getAsJsonArray("orders")?.map { it.asJsonObject }.orEmpty()
                val why = if (orders.isEmpty() || orders.size > MAX_CART) "A cart order has 1 to $MAX_CART scrips" else orders.firstNotNullOfOrNull { check(it) }
                if (why != null) 400 to mapOf("code" to "INVALID_SIP", "message" to why) else 200 to orders.map { place(mine, it, cart = true)!! }
            }
            "POST /StockSip/Cancel" -> cancel(mine, request.get("sipId")?.asString.orEmpty())
            "GET /StockSip/OrderBook" -> 200 to mine.filter { query["status"].isNullOrEmpty() || query["status"] == "All" || it.status == query["status"] }
            else -> null
        }
    }

    /** Cancels the customer's running SIP [sipId]; a SIP not theirs or no longer running is refused. */
    private fun cancel(mine: List<Sip>, sipId: String): Pair<Int, Any> {
        val sip = mine.firstOrNull { it.sipId == sipId } ?: return 404 to mapOf("code" to "NO_SIP", "message" to "No such SIP")
        if (sip.status != ACTIVE) return 400 to mapOf("code" to "NOT_ACTIVE", "message" to "Only a running SIP can be cancelled")
        sip.status = CANCELLED
        return 200 to mapOf("message" to "SIP ${sip.sipId} for ${sip.symbol} is cancelled")
    }

    private fun refused(request: JsonObject) = 400 to mapOf("code" to "INVALID_SIP", "message" to check(request).orEmpty())

    /** Why [request] cannot be a SIP, or null when it can. */
    private fun check(request: JsonObject): String? {
        val quantity = request.get("quantity")?.asInt ?: 0
        val amount = request.get("amount")?.asDouble ?: 0.0
        val start = runCatching { LocalDate.parse(request.get("startDate").asString) }.getOrNull()
        val end = runCatching { LocalDate.parse(request.get("endDate").asString) }.getOrNull()
        return when {
            scrips[(request.get("exchangeCode")?.asInt ?: -1) to (request.get("scripCode")?.asInt ?: -1)] == null -> "No such scrip"
            (quantity > 0) == (amount > 0) -> "Give either a quantity or an amount"
            start == null || start < LocalDate.now().plusDays(4) -> "A SIP starts at least 4 days from today"
            end == null || end < start.plusMonths(6) -> "A SIP runs at least 6 months"
            else -> null
        }
    }

    private fun place(mine: MutableList<Sip>, request: JsonObject, cart: Boolean): Sip? {
        if (check(request) != null) return null
        val scrip = scrips.getValue(request.get("exchangeCode").asInt to request.get("scripCode").asInt)
        return Sip("SIP${nextId++}", scrip.exchangeCode, scrip.scripCode, scrip.symbol, request.get("quantity")?.asInt ?: 0,
            request.get("amount")?.asDouble ?: 0.0, request.get("startDate").asString, request.get("endDate").asString, cart, ACTIVE)
            .also { mine += it }
    }

    private companion object {
        const val ACTIVE = "Active"
        const val CANCELLED = "Cancelled"
        const val MAX_CART = 11
    }
}
