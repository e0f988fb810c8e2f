// Part of the broker's server stand-in: each client's orders, trades, positions and available
// margin, kept in memory and seeded from stubs/server/seed/orders.json (scrips and lots from
// scrips.json). A market order, or a limit order that crosses the last price, trades at once;
// any other stays open. Every order placed, modified or cancelled is announced on the order socket.
package stubserver

import com.google.gson.Gson
import java.io.File
import kotlin.math.round

class OrderState(seedDir: File, private val feed: () -> FeedServer?) {

    class SeedScrip(val exchangeCode: Int, val scripCode: Int, val symbol: String, val previousClose: Double,
                    val tickSize: Double, val lotSize: Int?, val instrument: String? = null, val expiry: String? = null)

    class NewOrder(
        val exchangeCode: Int, val scripCode: Int, val buySell: String, val quantity: Int, val price: Double,
        val product: String = "D", val orderType: String = "L", val triggerPrice: Double = 0.0,
        val disclosedQuantity: Int = 0, val validity: String = "DAY", val amo: Boolean = false
    )

    class Seed(val margin: Map<String, Double>, val orders: List<SeedOrder>)

    class SeedOrder(val clientCode: String, val exchangeCode: Int, val scripCode: Int, val buySell: String,
                    val quantity: Int, val price: Double, val product: String, val orderType: String)

    class Order(
        val orderId: String, val clientCode: String, val exchangeCode: Int, val scripCode: Int, val symbol: String,
        val buySell: String, var quantity: Int, var price: Double, var triggerPrice: Double, val product: String,
        var orderType: String, var disclosedQuantity: Int, val validity: String, val amo: Boolean, val placedAt: Long
    ) {
        var status = OPEN
        var tradedQuantity = 0
        var tradedPrice = 0.0
        val isBuy get() = buySell == "B"
        val pendingQuantity get() = if (status == OPEN) quantity - tradedQuantity else 0
    }

    class Trade(val tradeId: String, val orderId: String, val clientCode: String, val exchangeCode: Int,
                val scripCode: Int, val symbol: String, val buySell: String, val quantity: Int, val price: Double,
                val product: String, val tradedAt: Long)

    class Position(val exchangeCode: Int, val scripCode: Int, val symbol: String, val product: String,
                   val netQuantity: Int, val buyQuantity: Int, val sellQuantity: Int, val buyValue: Double,
                   val sellValue: Double)

    /** An order the stand-in refused: [code] and [message] as the exchange gateway would give them. */
    class Refusal(val code: String, val message: String)

    private val gson = Gson()
    private val scrips = gson.fromJson(File(seedDir, "scrips.json").readText(), Array<SeedScrip>::class.java)
        .associateBy { it.exchangeCode to it.scripCode }
    private val seed = gson.fromJson(File(seedDir, "orders.json").readText(), Seed::class.java)
    private val cash = seed.margin.toMutableMap()
    private val orders = mutableListOf<Order>()
    private val trades = mutableListOf<Trade>()
    private var nextOrder = 1
    private var nextTrade = 1

    init {
        seed.orders.forEach {
            place(it.clientCode, NewOrder(it.exchangeCode, it.scripCode, it.buySell, it.quantity, it.price, it.product, it.orderType))
        }
    }

    @Synchronized
    fun orders(clientCode: String): List<Order> = orders.filter { it.clientCode == clientCode }

    @Synchronized
    fun order(clientCode: String, orderId: String): Order? = orders.firstOrNull { it.clientCode == clientCode && it.orderId == orderId }

    @Synchronized
    fun trades(clientCode: String): List<Trade> = trades.filter { it.clientCode == clientCode }

    /** The client's net holding of each scrip and product it has traded. */
    @Synchronized
    fun positions(clientCode: String): List<Position> = trades(clientCode)
        .groupBy { Triple(it.exchangeCode, it.scripCode, it.product) }.map { (key, list) ->
            val (buys, sells) = list.partition { it.buySell == "B" }
            Position(key.first, key.second, list.first().symbol, key.third, buys.sumOf { it.quantity } - sells.sumOf { it.quantity },
                buys.sumOf { it.quantity }, sells.sumOf { it.quantity },
                round2(buys.sumOf { it.quantity * it.price }), round2(sells.sumOf { it.quantity * it.price }))
        }

    /** The scrip the stand-in knows, or null. */
    fun scrip(exchangeCode: Int, scripCode: Int): SeedScrip? = scrips[exchangeCode to scripCode]

    /** The client's cash less what its open orders and bought trades take; null for an unknown client. */
    @Synchronized
    fun availableMargin(clientCode: String): Double? {
        val funds = cash[clientCode] ?: return null
        return round2(funds - orders(clientCode).filter { it.isBuy }.sumOf { required(it.product, it.pendingQuantity, it.price) } -
            trades(clientCode).sumOf { (if (it.buySell == "B") 1 else -1) * required(it.product, it.quantity, it.price) })
    }

    /** The margin an order of [quantity] at [price] takes under [product]: intraday ("I") a fifth. */
    fun required(product: String, quantity: Int, price: Double): Double =
        round2(quantity * price * if (product == "I") 0.2 else 1.0)

    /** Places [request] for [clientCode]: the order, or why it was refused. */
    @Synchronized
    fun place(clientCode: String, request: NewOrder): Any {
        val scrip = scrip(request.exchangeCode, request.scripCode) ?: return Refusal("INVALID_SCRIP", "No such scrip")
        checkSize(scrip, request.quantity, request.disclosedQuantity)?.let { return it }
        val price = if (request.orderType == "M") scrip.previousClose else request.price
        if (price <= 0) return Refusal("INVALID_PRICE", "Enter a valid price")
        val margin = availableMargin(clientCode) ?: return Refusal("INVALID_CLIENT", "No such client")
        if (request.buySell == "B" && required(request.product, request.quantity, price) > margin) {
            return Refusal("INSUFFICIENT_MARGIN", "Insufficient margin: ${required(request.product, request.quantity, price)} needed, $margin available")
        }
        val order = Order("O${nextOrder++}", clientCode, request.exchangeCode, request.scripCode, scrip.symbol, request.buySell,
            request.quantity, price, request.triggerPrice, request.product, request.orderType, request.disclosedQuantity,
            request.validity, request.amo, System.currentTimeMillis())
        orders += order
        tryTrade(order, scrip)
        announce(order)
        return order
    }

    /** Changes an open order's quantity, price and trigger: the order, or why it was refused. */
    @Synchronized
    fun modify(clientCode: String, orderId: String, quantity: Int, price: Double, triggerPrice: Double, orderType: String?): Any {
        val order = order(clientCode, orderId) ?: return Refusal("ORDER_NOT_FOUND", "No such order")
        if (order.status != OPEN) return Refusal("ORDER_CLOSED", "The order can no longer be modified")
        val scrip = scrip(order.exchangeCode, order.scripCode)!!
        checkSize(scrip, quantity, order.disclosedQuantity)?.let { return it }
        if (quantity <= order.tradedQuantity) return Refusal("INVALID_QUANTITY", "Quantity is below the traded quantity")
        val type = orderType ?: order.orderType
        val newPrice = if (type == "M") scrip.previousClose else price
        val margin = availableMargin(clientCode)!! + if (order.isBuy) required(order.product, order.pendingQuantity, order.price) else 0.0
        if (order.isBuy && required(order.product, quantity - order.tradedQuantity, newPrice) > margin) {
            return Refusal("INSUFFICIENT_MARGIN", "Insufficient margin")
        }
        order.quantity = quantity
        order.price = newPrice
        order.triggerPrice = triggerPrice
        order.orderType = type
        tryTrade(order, scrip)
        announce(order)
        return order
    }

    @Synchronized
    fun cancel(clientCode: String, orderId: String): Any {
        val order = order(clientCode, orderId) ?: return Refusal("ORDER_NOT_FOUND", "No such order")
        if (order.status != OPEN) return Refusal("ORDER_CLOSED", "The order can no longer be cancelled")
        order.status = CANCELLED
        announce(order)
        return order
    }

    /**
     * Moves [quantity] of the client's position in a scrip from product [from] to [to]: the
     * quantity is booked out of the old product and into the new one at the position's average
     * price. Null when done, else why not.
     */
    @Synchronized
    fun convert(clientCode: String, exchangeCode: Int, scripCode: Int, from: String, to: String, quantity: Int): Refusal? {
        val position = positions(clientCode).firstOrNull { it.exchangeCode == exchangeCode && it.scripCode == scripCode && it.product == from }
            ?: return Refusal("NO_POSITION", "No such position")
        if (from == to) return Refusal("SAME_PRODUCT", "The position is already under this product")
        val held = kotlin.math.abs(position.netQuantity)
        if (quantity <= 0 || quantity > held) return Refusal("INVALID_QUANTITY", "You can convert at most $held")
        val long = position.netQuantity > 0
        val price = if (long) position.buyValue / position.buyQuantity else position.sellValue / position.sellQuantity
        val now = System.currentTimeMillis()
        trades += Trade("T${nextTrade++}", "", clientCode, exchangeCode, scripCode, position.symbol, if (long) "S" else "B", quantity, price, from, now)
        trades += Trade("T${nextTrade++}", "", clientCode, exchangeCode, scripCode, position.symbol, if (long) "B" else "S", quantity, price, to, now)
        return null
    }

    private fun checkSize(scrip: SeedScrip, quantity: Int, disclosed: Int): Refusal? {
        val lot = scrip.lotSize ?: 1
        return when {
            quantity <= 0 || quantity % lot != 0 -> Refusal("INVALID_QUANTITY", "Quantity must be a multiple of the lot size $lot")
            quantity > MAX_QUANTITY * lot -> Refusal("QUANTITY_FREEZE", "Quantity above the exchange's freeze limit")
            disclosed < 0 || disclosed > quantity -> Refusal("INVALID_DISCLOSED_QUANTITY", "Disclosed quantity must not exceed the quantity")
            else -> null
        }
    }

    /** A market order, or a limit that reaches the last price, trades in full at the last price. */
    private fun tryTrade(order: Order, scrip: SeedScrip) {
        val last = scrip.previousClose
        val crosses = order.orderType == "M" || (if (order.isBuy) order.price >= last else order.price <= last)
        if (!crosses || order.amo || order.triggerPrice > 0) return
        trades += Trade("T${nextTrade++}", order.orderId, order.clientCode, order.exchangeCode, order.scripCode, order.symbol,
            order.buySell, order.quantity - order.tradedQuantity, last, order.product, System.currentTimeMillis())
        order.tradedQuantity = order.quantity
        order.tradedPrice = last
        order.status = TRADED
    }

    private fun announce(order: Order) {
        feed()?.announceOrder(FeedServer.OrderEvent(order.clientCode, order.orderId, order.status, order.exchangeCode,
            order.scripCode, order.quantity, order.tradedQuantity, order.price))
    }

    private fun round2(value: Double) = round(value * 100) / 100

    companion object {
        /** The app's order status ids, as the order socket carries them. */
        const val OPEN = 2
        const val CANCELLED = 3
        const val TRADED = 5

        /** The most lots one order may carry; above it the app slices. */
        const val MAX_QUANTITY = 10000
    }
}
