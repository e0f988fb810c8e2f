// The stand-in's curated baskets (stubs/server/seed/baskets.json: each basket's scrips and their
// quantity a unit) and each customer's units of them, kept in memory per client code. Buying
// places a market buy of every scrip through the order stand-in, so it takes the ledger; it is
// refused outside 1 to 999 units or above the ledger. Squaring off sells units the customer holds.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.util.Locale

class BasketRoutes(seedDir: File, private val orders: OrderState) {

    class SeedLeg(val exchangeCode: Int, val scripCode: Int, val quantity: Int, val shortCode: String?, val shortCodeDescription: String?)

    class Basket(val id: Int, val name: String, val legs: List<SeedLeg>)

    class Seed(val baskets: List<Basket>)

    /** A customer's units of a basket and what each scrip of them cost in all. */
    class Holding(var units: Int, val cost: MutableMap<Pair<Int, Int>, Double>)

    private val gson = Gson()
    private val baskets = gson.fromJson(File(seedDir, "baskets.json").readText(), Seed::class.java).baskets
    private val holdings = mutableMapOf<String, MutableMap<String, Holding>>()

    /** The answer to [call] ("METHOD /path") for [client], or null when it is no call of these. */
    @Synchronized
    fun route(call: String, client: String, query: Map<String, String>, body: String): Pair<Int, Any>? {
        if (!call.contains(" /Basket/")) return null
        val request = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        val name = query["name"] ?: request.get("name")?.asString.orEmpty()
        val basket = baskets.firstOrNull { it.name == name } ?: return 404 to refusal("NO_BASKET", "No basket named $name")
        val mine = holdings.getOrPut(client) { mutableMapOf() }
        return when (call) {
            "GET /Basket/Detail" -> 200 to mapOf(
                "info" to mapOf("id" to basket.id, "name" to basket.name, "value" to unitValue(basket)),
                "ledgerBalance" to (orders.availableMargin(client) ?: 0.0),
                "items" to basket.legs.map { leg(it, it.quantity, price(it)) })
            "GET /Basket/Factsheet" -> 200 to mapOf("message" to String.format(Locale.US,
                "%s: %d scrips (%s), %.2f a unit at today's prices", basket.name, basket.legs.size,
                basket.legs.joinToString { symbol(it) }, unitValue(basket)))
            "POST /Basket/Buy" -> buy(client, basket, mine, request.get("quantity")?.asInt ?: 0)
            "GET /Basket/Invested" -> mine[name]?.takeIf { it.units > 0 }?.let { 200 to invested(basket, it) }
                ?: (404 to refusal("NOT_INVESTED", "You hold no units of $name"))
            "POST /Basket/SquareOff" -> squareOff(client, basket, mine[name], request.get("quantity")?.asInt ?: 0)
            else -> null
        }
    }

    private fun buy(client: String, basket: Basket, mine: MutableMap<String, Holding>, units: Int): Pair<Int, Any> {
        if (units !in 1..MAX_UNITS) return 400 to refusal("INVALID_QUANTITY", "Buy 1 to $MAX_UNITS units")
        val amount = unitValue(basket) * units
        val ledger = orders.availableMargin(client) ?: return 400 to refusal("INVALID_CLIENT", "No such client")
        if (amount > ledger) return 400 to refusal("INSUFFICIENT_FUNDS", String.format(Locale.US, "%.2f needed, %.2f available", amount, ledger))
        val holding = mine.getOrPut(basket.name) { Holding(0, mutableMapOf()) }
        basket.legs.forEach { leg ->
            orders.place(client, OrderState.NewOrder(leg.exchangeCode, leg.scripCode, "B", leg.quantity * units, 0.0, orderType = "M"))
            val key = leg.exchangeCode to leg.scripCode
            holding.cost[key] = (holding.cost[key] ?: 0.0) + price(leg) * leg.quantity * units
        }
        holding.units += units
        return 200 to mapOf("units" to units, "amount" to amount,
            "message" to String.format(Locale.US, "Bought %d units of %s for %.2f", units, basket.name, amount))
    }

    private fun squareOff(client: String, basket: Basket, holding: Holding?, units: Int): Pair<Int, Any> {
        val held = holding?.units ?: 0
        if (units !in 1..held) return 400 to refusal("INVALID_QUANTITY", "You can square off 1 to $held units")
        return 200 to basket.legs.map { leg ->
            orders.place(client, OrderState.NewOrder(leg.exchangeCode, leg.scripCode, "S", leg.quantity * units, 0.0, orderType = "M"))
            val key = leg.exchangeCode to leg.scripCode
            holding!!.cost[key] = (holding.cost[key] ?: 0.0) * (held - units) / held
            leg(leg, leg.quantity * units, price(leg))
        }.also { holding!!.units -= units }
    }

    private fun invested(basket: Basket, holding: Holding): Map<String, Any> {
        val cost = holding.cost.values.sum()
        val current = basket.legs.sumOf { price(it) * it.quantity } * holding.units
        val returnPercent = if (cost == 0.0) 0.0 else (current - cost) * 100 / cost
        return mapOf(
            "details" to mapOf("id" to basket.id, "name" to basket.name, "holdingCount" to holding.units,
                "totalValue" to cost, "currentValue" to current, "averageReturn" to (current - cost) / holding.units,
                "averageReturnPercent" to returnPercent, "returnPercent" to returnPercent, "hideAddMore" to false),
            "holdings" to basket.legs.map {
                val quantity = it.quantity * holding.units
                leg(it, quantity, price(it), (holding.cost[it.exchangeCode to it.scripCode] ?: 0.0) / quantity)
            })
    }

    private fun leg(leg: SeedLeg, quantity: Int, price: Double, averagePrice: Double = price) = mapOf(
        "exchangeCode" to leg.exchangeCode, "scripCode" to leg.scripCode, "symbol" to symbol(leg), "quantity" to quantity,
        "averagePrice" to averagePrice, "lastPrice" to price, "isSurveillance" to !leg.shortCode.isNullOrEmpty(),
        "shortCode" to leg.shortCode.orEmpty(), "shortCodeDescription" to leg.shortCodeDescription.orEmpty())

    private fun price(leg: SeedLeg) = orders.scrip(leg.exchangeCode, leg.scripCode)?.previousClose ?: 0.0

    private fun symbol(leg: SeedLeg) = orders.scrip(leg.exchangeCode, leg.scripCode)?.symbol.orEmpty()

    private fun unitValue(basket: Basket) = basket.legs.sumOf { price(it) * it.quantity }

    /** What one unit of the basket named [name] costs at the last prices, or null when there is no such basket. */
    fun unitValue(name: String) = baskets.firstOrNull { it.name == name }?.let(::unitValue)

    private fun refusal(code: String, message: String) = mapOf("code" to code, "message" to message)

    companion object {
        const val MAX_UNITS = 999
    }
}
