// The stand-in's trading report calls: each client's pending and completed orders, the trades of
// an order, its positions (net or day, consolidated per scrip if asked), its margin, and the
// actions on them (square off all, convert a position), all read from and done on the order state
// (OrderState); and each client's report setting (consolidated positions), kept in memory.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.math.abs
import kotlin.math.round

class TradingReportRoutes(private val orders: OrderState) {

    private val gson = Gson()
    private val consolidated = mutableMapOf<String, Boolean>()

    /** The answer to [call] ("METHOD /path") for the client [client], or null when it is no call of these. */
    fun route(call: String, client: String, query: Map<String, String>, body: String): Pair<Int, Any>? {
        val request = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        return when (call) {
            "GET /TradingReport/OrderReport" -> 200 to if (query["type"] == "Completed") {
                orders.orders(client).filter { it.status != OrderState.OPEN }.map { completed(client, it) }
            } else {
                orders.orders(client).filter { it.status == OrderState.OPEN }.map { detail(it) }
            }
            "GET /TradingReport/TradeHistory" -> 200 to orders.trades(client).filter { it.orderId == query["orderId"] }
                .map { mapOf("tradeId" to it.tradeId, "quantity" to it.quantity, "price" to it.price, "tradedAt" to it.tradedAt) }
            "GET /TradingReport/OrderDetail" -> orders.order(client, query["orderId"].orEmpty())?.let { 200 to detail(it) }
                ?: (404 to error("ORDER_NOT_FOUND", "No such order"))
            "GET /TradingReport/OrderDetails" -> 200 to orders.orders(client).filter { it.pendingQuantity > 0 }.map { detail(it) }
            "GET /TradingReport/NetPosition" -> 200 to positions(client, query["type"] ?: "Net", query["consolidated"] == "true")
            "GET /TradingReport/MarginReport" -> 200 to margin(client)
            "POST /PlaceOrder/SquareOffAll" -> squareOffAll(client)
            "POST /PlaceOrder/ConvertPosition" -> convert(client, request)
            "GET /User/Settings" -> 200 to mapOf("consolidatedReport" to (consolidated[client] ?: false))
            "POST /User/SaveSettings" -> {
                val value = request.get("consolidatedReport")?.asBoolean ?: false
                consolidated[client] = value
                200 to mapOf("message" to if (value) "Positions are now consolidated per scrip" else "Positions are now shown per product")
            }
            else -> null
        }
    }

    private fun detail(order: OrderState.Order): Map<String, Any> {
        val scrip = orders.scrip(order.exchangeCode, order.scripCode)
        return mapOf(
            "orderId" to order.orderId, "status" to order.status, "exchangeCode" to order.exchangeCode, "scripCode" to order.scripCode,
            "symbol" to order.symbol, "action" to if (order.isBuy) "Buy" else "Sell", "quantity" to order.quantity,
            "tradedQuantity" to order.tradedQuantity, "price" to order.price, "triggerPrice" to order.triggerPrice,
            "product" to order.product, "orderType" to order.orderType, "lotSize" to (scrip?.lotSize ?: 1),
            "tickSize" to (scrip?.tickSize ?: 0.05)
        )
    }

    private fun completed(client: String, order: OrderState.Order): Map<String, Any> {
        val trades = orders.trades(client).filter { it.orderId == order.orderId }
        val traded = trades.sumOf { it.quantity }
        return mapOf(
            "orderId" to order.orderId, "status" to order.status, "exchangeCode" to order.exchangeCode, "scripCode" to order.scripCode,
            "symbol" to order.symbol, "action" to if (order.isBuy) "Buy" else "Sell", "quantity" to order.quantity,
            "tradedQuantity" to traded, "averagePrice" to if (traded == 0) 0.0 else round2(trades.sumOf { it.quantity * it.price } / traded),
            "product" to order.product
        )
    }

    /** The client's positions; the day report has the same trades, as the stand-in keeps no earlier days. */
    private fun positions(client: String, type: String, perScrip: Boolean): List<Map<String, Any>> {
        val list = orders.positions(client)
        val grouped = if (perScrip) list.groupBy { it.exchangeCode to it.scripCode }.values.map { same ->
            val first = same.first()
            OrderState.Position(first.exchangeCode, first.scripCode, first.symbol, if (same.size == 1) first.product else "D",
                same.sumOf { it.netQuantity }, same.sumOf { it.buyQuantity }, same.sumOf { it.sellQuantity },
                round2(same.sumOf { it.buyValue }), round2(same.sumOf { it.sellValue }))
        } else list
        return grouped.map {
            val scrip = orders.scrip(it.exchangeCode, it.scripCode)
            mapOf(
                "exchangeCode" to it.exchangeCode, "scripCode" to it.scripCode, "symbol" to it.symbol, "product" to it.product,
                "buyQuantity" to it.buyQuantity, "sellQuantity" to it.sellQuantity, "buyValue" to it.buyValue, "sellValue" to it.sellValue,
                "carryQuantity" to 0, "carryPrice" to 0.0, "lastPrice" to (scrip?.previousClose ?: 0.0), "lotSize" to (scrip?.lotSize ?: 1),
                "tickSize" to (scrip?.tickSize ?: 0.05), "isOption" to false, "type" to type
            )
        }
    }

    /** Cash left, and what the open orders and the positions take of it, order by order and position by position. */
    private fun margin(client: String): Map<String, Any> {
        val cash = orders.availableMargin(client) ?: 0.0
        val pending = orders.orders(client).filter { it.isBuy && it.pendingQuantity > 0 }
            .map { it.symbol + " " + it.pendingQuantity + " @ " + it.price to orders.required(it.product, it.pendingQuantity, it.price) }
        val held = orders.positions(client).filter { it.netQuantity > 0 }
            .map { it.symbol + " " + it.netQuantity to orders.required(it.product, it.netQuantity, it.buyValue / it.buyQuantity) }
        fun item(name: String, lines: List<Pair<String, Double>>) = mapOf(
            "name" to name, "amount" to money(lines.sumOf { it.second }),
            "details" to lines.map { mapOf("name" to it.first, "value" to money(it.second)) }
        )
        val used = pending.sumOf { it.second } + held.sumOf { it.second }
        return mapOf(
            "title" to "Margin", "allocationEnabled" to (cash > 0),
            "funds" to listOf(mapOf("name" to "Cash", "balance" to money(cash), "allocations" to listOf(
                mapOf("name" to "Margin used", "amount" to money(used), "items" to listOf(item("Pending orders", pending), item("Positions", held)))
            )))
        )
    }

    private fun squareOffAll(client: String): Pair<Int, Any> {
        val open = orders.positions(client).filter { it.netQuantity != 0 }
        if (open.isEmpty()) return 400 to error("NO_POSITIONS", "There are no open positions to square off")
        val placed = open.count {
            orders.place(client, OrderState.NewOrder(it.exchangeCode, it.scripCode, if (it.netQuantity > 0) "S" else "B",
                abs(it.netQuantity), 0.0, it.product, "M")) is OrderState.Order
        }
        return 200 to mapOf("message" to "$placed of ${open.size} positions squared off")
    }

    private fun convert(client: String, request: JsonObject): Pair<Int, Any> {
        fun product(name: String) = if (request.get(name)?.asInt == INTRADAY) "I" else "D"
        val refusal = orders.convert(client, request.get("exchangeCode").asInt, request.get("scripCode").asInt, product("fromProduct"),
            product("toProduct"), abs(request.get("quantity")?.asInt ?: 0))
        return if (refusal != null) 400 to error(refusal.code, refusal.message) else 200 to mapOf("message" to "Your position is converted")
    }

    private fun money(value: Double) = "%.2f".format(value)

    private fun error(code: String, message: String) = mapOf("code" to code, "message" to message)

    private fun round2(value: Double) = round(value * 100) / 100

    companion object {
        private const val INTRADAY = 1
    }
}
