// Part of the broker's server stand-in: the order calls (place, modify, cancel, status, brokerage,
// available margin, short-sell consent) over OrderState, and each client's baskets of orders (at
// most 5; an order from the form is added to one), seeded from stubs/server/seed/orders.json.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import kotlin.math.round

/**
 * Answers the order and basket calls: route reads the body as JSON (an empty object when blank),
 * takes ints from the query before the body, and maps each "METHOD /path" to a status and a
 * JSON-ready map, or null for other calls. Order calls go to OrderState, and answer turns a
 * Refusal into 400 and an Order into 200. Each client's baskets are built from the seed on first
 * use, and one counter numbers both baskets and basket orders. Charges are worked from turnover =
 * lot × lotSize × price: 2 lots of 50 at 100 give 10000, so intraday brokerage is min(20, 3) = 3
 * and STT 2.5.
 */
class OrderRoutes(seedDir: File, private val state: OrderState) {

    class Seed(val baskets: Map<String, List<SeedBasket>>)

    class SeedBasket(val name: String, val orders: List<OrderState.SeedOrder>)

    class Basket(val id: Int, var name: String, val orders: MutableList<BasketOrder>)

    class BasketOrder(val id: Int, val order: OrderState.NewOrder)

    private val gson = Gson()
    private val seed = gson.fromJson(File(seedDir, "orders.json").readText(), Seed::class.java)
    private val baskets = mutableMapOf<String, MutableList<Basket>>()
    private val shortSellConsents = mutableSetOf<String>()
    private var nextId = 1

    private fun basketsOf(client: String) = baskets.getOrPut(client) {
        seed.baskets[client].orEmpty().map { b ->
            Basket(nextId++, b.name, b.orders.map {
                BasketOrder(nextId++, OrderState.NewOrder(it.exchangeCode, it.scripCode, it.buySell, it.quantity, it.price, it.product, it.orderType))
            }.toMutableList())
        }.toMutableList()
    }

    /** The answer to [call] ("METHOD /path") for [client], or null when it is no call of these. */
    fun route(call: String, client: String, query: Map<String, String>, body: String): Pair<Int, Any>? {
        val request = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        fun int(name: String) = query[name]?.toIntOrNull() ?: request.get(name)?.takeIf { !it.isJsonNull }?.asInt
        val mine by lazy { basketsOf(client) }
        fun basket() = mine.firstOrNull { it.id == int("id") }
        return when (call) {
            "POST /PlaceOrder/Fresh" -> answer(state.place(client, newOrder(request)))
            "POST /PlaceOrder/Modify" -> answer(state.modify(client, request.get("orderId")?.asString.orEmpty(),
                int("quantity") ?: 0, request.get("price")?.asDouble ?: 0.0, request.get("triggerPrice")?.asDouble ?: 0.0,
                request.get("orderType")?.asString))
            "POST /PlaceOrder/Cancel" -> answer(state.cancel(client, request.get("orderId")?.asString.orEmpty()))
            "GET /PlaceOrder/OrderStatus" -> state.order(client, query["orderId"].orEmpty())?.let { 200 to json(it) }
                ?: (404 to error("ORDER_NOT_FOUND", "No such order"))
            "POST /PlaceOrder/BrokerageDetails" -> brokerage(request)
            "GET /PlaceOrder/Scrip" -> state.scrip(int("exchangeCode") ?: -1, int("scripCode") ?: -1)?.let { 200 to scripJson(it) }
                ?: (404 to error("INVALID_SCRIP", "No such scrip"))
            "GET /User/AvailableMargin" -> state.availableMargin(client)?.let { 200 to mapOf("availableMargin" to it) }
                ?: (404 to error("INVALID_CLIENT", "No such client"))
            "POST /User/SaveShortSellConsent" -> {
                shortSellConsents += client
                200 to mapOf("saved" to true, "message" to "Your short-sell consent is recorded.")
            }
            "GET /BulkBasket" -> 200 to mapOf("groups" to mine.map { it.group() },
                "currentGroup" to mine.firstOrNull()?.group(), "orders" to mine.firstOrNull()?.orders.orEmpty().map { it.json() })
            "GET /BulkBasket/ById" -> basket()?.let { b -> 200 to b.orders.map { it.json() } } ?: notFound()
            "POST /BulkBasket/Add" -> addBasket(mine, request.get("name")?.asString?.trim().orEmpty())
            "POST /BulkBasket/Update" -> basket()?.let { b ->
                val name = request.get("name")?.asString?.trim().orEmpty()
                when {
                    name.isEmpty() -> 400 to error("INVALID_NAME", "Please enter a basket name")
                    mine.any { it !== b && it.name.equals(name, ignoreCase = true) } -> 400 to error(EXISTS, EXISTS_MESSAGE)
                    else -> { b.name = name; 200 to mapOf("message" to name) }
                }
            } ?: notFound()
            "POST /BulkBasket/Delete" -> basket()?.let { b -> mine -= b; 200 to mapOf("message" to b.name) } ?: notFound()
            "POST /BulkOrder/Add" -> (mine.firstOrNull { it.id == int("basketId") } ?: mine.firstOrNull())?.let { b ->
                val order = newOrder(request)
                when {
                    state.scrip(order.exchangeCode, order.scripCode) == null -> 400 to error("INVALID_SCRIP", "No such scrip")
                    order.quantity <= 0 -> 400 to error("INVALID_QUANTITY", "Enter a quantity")
                    else -> { b.orders += BasketOrder(nextId++, order); 200 to b.group() }
                }
            } ?: notFound()
            "POST /BulkOrder/Delete" -> {
                val ids = request.getAsJsonArray("ids")?.map { it.asInt }.orEmpty().toSet()
                val deleted = mine.flatMap { b -> b.orders.filter { it.id in ids }.also { b.orders -= it.toSet() } }.map { it.id }
                200 to mapOf("isSuccess" to (deleted.size == ids.size && ids.isNotEmpty()), "deletedIds" to deleted)
            }
            "GET /PlaceOrder/OrderBook" -> 200 to state.orders(client).map { json(it) }
            else -> null
        }
    }

    /** Whether [client] has given its short-sell consent. */
    fun hasShortSellConsent(client: String) = client in shortSellConsents

    private fun newOrder(request: JsonObject) = OrderState.NewOrder(
        request.get("exchangeCode").asInt, request.get("scripCode").asInt,
        if (request.get("action")?.asString.equals("Sell", ignoreCase = true)) "S" else "B",
        request.get("quantity")?.asInt ?: 0, request.get("price")?.asDouble ?: 0.0,
        if (request.get("productId")?.asInt == INTRADAY) "I" else "D", request.get("orderType")?.asString ?: "L",
        request.get("triggerPrice")?.asDouble ?: 0.0, request.get("disclosedQuantity")?.asInt ?: 0,
        request.get("orderLife")?.asString ?: "D", request.get("isAmo")?.asBoolean ?: false
    )

    private fun addBasket(mine: MutableList<Basket>, name: String): Pair<Int, Any> = when {
        name.isEmpty() -> 400 to error("INVALID_NAME", "Please enter a basket name")
        mine.size >= MAX_BASKETS -> 400 to error("BulkBasket_Limit", "You can have at most $MAX_BASKETS baskets")
        mine.any { it.name.equals(name, ignoreCase = true) } -> 400 to error(EXISTS, EXISTS_MESSAGE)
        else -> Basket(nextId++, name, mutableListOf()).let { mine += it; 200 to it.group() }
    }

    /** The charges on a trade of lot x price: brokerage, exchange and statutory charges. */
    private fun brokerage(request: JsonObject): Pair<Int, Any> {
        val lot = request.get("lot")?.asInt ?: 0
        val scrip = state.scrip(request.get("exchange")?.asInt ?: -1, request.get("scripCode")?.asInt ?: -1)
        // A market order (no price) is charged at the last price.
        val price = (request.get("tradePrice")?.asDouble ?: 0.0).takeIf { it > 0 } ?: scrip?.previousClose ?: 0.0
        if (scrip == null || lot <= 0 || price <= 0) return 400 to error("INVALID_REQUEST", "Enter a valid quantity and price")
        val turnover = lot * (scrip.lotSize ?: 1) * price
        val intraday = request.get("productCode")?.asInt == INTRADAY
        val brokerage = round2(minOf(20.0, turnover * if (intraday) 0.0003 else 0.0))
        val exchange = round2(turnover * 0.0000325)
        val stt = round2(turnover * if (intraday) 0.00025 else 0.001)
        val gst = round2((brokerage + exchange) * 0.18)
        fun value(label: String, amount: Double) = mapOf("label" to label, "value" to "%.2f".format(amount))
        return 200 to linkedMapOf(
            "Order value" to mapOf("turnover" to value("Turnover", turnover)),
            "Charges" to linkedMapOf("brokerage" to value("Brokerage", brokerage), "exchange" to value("Exchange charges", exchange),
                "stt" to value("STT", stt), "gst" to value("GST", gst), "total" to value("Total", brokerage + exchange + stt + gst))
        )
    }

    private fun answer(result: Any): Pair<Int, Any> = when (result) {
        is OrderState.Refusal -> 400 to error(result.code, result.message)
        is OrderState.Order -> 200 to json(result)
        else -> 500 to error("UNKNOWN", "Unknown result")
    }

    private fun json(order: OrderState.Order) = mapOf(
        "orderId" to order.orderId, "status" to order.status, "exchangeCode" to order.exchangeCode,
        "scripCode" to order.scripCode, "symbol" to order.symbol, "action" to if (order.isBuy) "Buy" else "Sell",
        "quantity" to order.quantity, "tradedQuantity" to order.tradedQuantity, "price" to order.price,
        "triggerPrice" to order.triggerPrice, "product" to order.product, "orderType" to order.orderType,
        "message" to if (order.status == OrderState.TRADED) "Order traded" else "Order placed"
    )

    private fun Basket.group() = mapOf("id" to id, "name" to name, "orderCount" to orders.size)

    private fun BasketOrder.json() = mapOf(
        "id" to id, "exchangeCode" to order.exchangeCode, "scripCode" to order.scripCode,
        "symbol" to state.scrip(order.exchangeCode, order.scripCode)?.symbol, "action" to if (order.buySell == "B") "Buy" else "Sell",
        "quantity" to order.quantity, "price" to order.price, "product" to order.product, "orderType" to order.orderType,
        "triggerPrice" to order.triggerPrice, "disclosedQuantity" to order.disclosedQuantity, "orderLife" to order.validity,
        "isAmo" to order.amo, "scrip" to state.scrip(order.exchangeCode, order.scripCode)?.let { scripJson(it) },
        "requiredMargin" to if (order.buySell == "B") state.required(order.product, order.quantity,
            if (order.orderType == "M") state.scrip(order.exchangeCode, order.scripCode)?.previousClose ?: 0.0 else order.price) else 0.0
    )

    private fun scripJson(scrip: OrderState.SeedScrip) = mapOf("exchangeCode" to scrip.exchangeCode, "scripCode" to scrip.scripCode,
        "symbol" to scrip.symbol, "instrument" to scrip.instrument, "lotSize" to (scrip.lotSize ?: 1),
        "maxLotSize" to OrderState.MAX_QUANTITY, "tickSize" to scrip.tickSize, "expiry" to scrip.expiry)

    private fun notFound() = 404 to error("NOT_FOUND", "No such basket")

    private fun error(code: String, message: String) = mapOf("code" to code, "message" to message)

    private fun round2(value: Double) = round(value * 100) / 100

    companion object {
        const val MAX_BASKETS = 5
        const val EXISTS = "BulkBasket_Exists"
        const val EXISTS_MESSAGE = "A basket with this name already exists"
        private const val INTRADAY = 1
    }
}
