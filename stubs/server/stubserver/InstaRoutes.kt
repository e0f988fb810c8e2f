// The stand-in's option strategy calls: the dashboard, ready-made and custom strategies priced from
// the underlyings' prices (stubs/server/seed/scrips.json) with the Black-Scholes model, a custom
// strategy's indices, their option strikes and its pricing, each
// customer's funds, activation, trades placed and exited, and a strategy's payoff and greeks. State
// is kept in memory per customer, seeded from stubs/server/seed/insta.json. Adding funds goes
// through a plain payment page that stays unpaid unless a test marks its payment paid.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.io.File
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sqrt

class InstaRoutes(seedDir: File, private val baseUrl: () -> String) {

    class Seed(
        val expiryDays: Int, val volatility: Double, val rate: Double, val marginRate: Double, val defaultFunds: Double,
        val underlyings: List<Underlying>, val strategies: List<Strategy>, val funds: Map<String, Double>,
        val activated: List<String>, val edu: List<Map<String, String>>
    )

    class Underlying(val symbol: String, val name: String, val exchangeCode: Int, val scripCode: Int, val lotSize: Int,
                     val strikeStep: Double, val trend: String, val move: Double)

    class Strategy(val id: Int, val name: String, val symbol: String, val view: String, val legs: List<SeedLeg>)

    class SeedLeg(val action: String, val type: String, val steps: Int)

    class SeedScrip(val exchangeCode: Int, val scripCode: Int, val symbol: String, val previousClose: Double)

    /** One option of a strategy, [lots] of it: [sign] +1 bought, -1 sold; [qty] its units. */
    data class Leg(val underlying: Underlying, val action: String, val type: String, val strike: Double, val lots: Int = 1) {
        val sign get() = if (action == "BUY") 1 else -1
        val qty get() = lots * underlying.lotSize
        val index get() = (strike / underlying.strikeStep).roundToInt()
    }

    class Trade(val id: String, val name: String, val symbol: String, val legs: List<Leg>, val entry: List<Double>,
                val lots: Int, val blocked: Double, val placedAt: Long, val view: String = "") {
        var exit: List<Double>? = null
        var exitedAt: Long? = null
        var target: Double? = null
        var stopLoss: Double? = null

        /** Its legs' lots, each once ("2, 3"), as its place message, the trades list and its detail give them. */
        val legLots get() = legs.map { it.lots }.distinct().joinToString(", ")
    }

    private val gson = Gson()
    private val seed = gson.fromJson(File(seedDir, "insta.json").readText(), Seed::class.java)
    private val prices = gson.fromJson(File(seedDir, "scrips.json").readText(), Array<SeedScrip>::class.java)
        .associate { (it.exchangeCode to it.scripCode) to it.previousClose }
    private val funds = mutableMapOf<String, Double>()
    private val activated = seed.activated.toMutableSet()
    private val trades = mutableMapOf<String, MutableList<Trade>>()
    private var nextTrade = 1

    /** A payment page opened for [user] to add [amount]. */
    class Payment(val user: String, val amount: Double) {
        var paid = false
        var credited = false
    }

    private val payments = mutableMapOf<String, Payment>()

    /** For tests: the payment of [token] went through. */
    fun markPaid(token: String) {
        payments[token]?.paid = true
    }

    /**
     * The plain payment page of [queryToken] or of the "token" header: its button asks the server
     * for the payment's status and tells the app.
     */
    fun payPage(exchange: HttpExchange, queryToken: String?) {
        val token = queryToken ?: exchange.requestHeaders.getFirst("token")
        val html = payments[token]?.let { payment -> page(token!!, fmt(payment.amount)) } ?: "<html><body>No such payment</body></html>"
        val bytes = html.toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(if (token in payments) 200 else 404, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun page(token: String, amount: String) =
        """<html><body><h3>Add funds</h3><p>Amount: $amount</p>
<button onclick="fetch('paystatus?token=$token', {method: 'POST'}).then(r => r.json())
 .then(s => InvestorApp.paymentResult(s.status, '$amount'))">Pay</button></body></html>"""

    private fun fundsOf(user: String) = funds.getOrPut(user) { seed.funds[user] ?: seed.defaultFunds }
    private fun tradesOf(user: String) = trades.getOrPut(user) { mutableListOf() }
    private fun underlying(symbol: String?) = seed.underlyings.firstOrNull { it.symbol == symbol }
    private fun spot(u: Underlying) = prices[u.exchangeCode to u.scripCode] ?: error("No price for ${u.symbol}")
    private fun atm(u: Underlying) = (spot(u) / u.strikeStep).roundToInt() * u.strikeStep

    /** The answer to [call] ("METHOD /path") for the customer [user], or null when it is no call of these. */
    fun route(call: String, user: String, query: Map<String, String>, body: String): Pair<Int, Any>? {
        val request = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        val lots = (request.get("lots")?.asInt ?: query["lots"]?.toIntOrNull())?.coerceAtLeast(1) ?: 1
        return when (call) {
            "GET /insta/dashboard" -> 200 to dashboard(user, query["proMode"] == "true")
            "POST /insta/activate" -> { activated += user; 200 to mapOf("activated" to true) }
            "GET /insta/prediction" -> underlying(query["symbol"])?.let { 200 to prediction(it) } ?: notFound()
            "GET /insta/strategy" -> seed.strategies.firstOrNull { it.id == query["id"]?.toIntOrNull() }?.let {
                200 to detail(user, it.id, it.name, it.view, legsOf(it, lots), lots)
            } ?: notFound()
            "GET /insta/funds" -> 200 to mapOf("availableFunds" to fundsOf(user))
            "POST /insta/place" -> place(user, request, lots)
            "POST /insta/paymentpage" -> request.get("amount")?.asDouble?.takeIf { it > 0 }?.let { amount ->
                val token = "P${payments.size + 1}"
                payments[token] = Payment(user, amount)
                200 to mapOf("url" to baseUrl() + "insta/paypage?token=$token")
            } ?: (400 to failure("Enter an amount to add"))
            "POST /insta/paystatus" -> payments[query["token"]]?.let { 200 to mapOf("status" to payStatus(it)) } ?: notFound()
            "GET /insta/trades" -> 200 to trades(user, query)
            "GET /insta/exitpreview" -> openTrade(user, query["tradeId"])?.let { 200 to exitPreview(it) } ?: notFound()
            "POST /insta/exit" -> openTrade(user, request.get("tradeId")?.asString)?.let { 200 to exit(user, it) } ?: notFound()
            "GET /insta/trade" -> tradesOf(user).firstOrNull { it.id == query["tradeId"] }?.let { 200 to tradeDetail(it) } ?: notFound()
            "POST /insta/tradeparams" -> openTrade(user, request.get("tradeId")?.asString)?.let { 200 to tradeParameters(it, request) } ?: notFound()
            "GET /insta/custom/indices" -> 200 to seed.underlyings.map {
                mapOf("symbol" to it.symbol, "name" to it.name, "exchangeCode" to it.exchangeCode, "scripCode" to it.scripCode)
            }
            "GET /insta/custom/index" -> underlying(query["symbol"])?.let { 200 to customIndex(it) } ?: notFound()
            "POST /insta/custom/price" -> customLegs(request, lots)?.let {
                200 to detail(user, -1, "Custom", "", it, lots)
            } ?: (400 to failure("A strategy needs 1 to 4 legs on one underlying"))
            else -> null
        }
    }

    /** "success" once the payment is paid, crediting its amount once; "failed" until then. */
    private fun payStatus(payment: Payment): String {
        if (payment.paid && !payment.credited) {
            payment.credited = true
            funds[payment.user] = fundsOf(payment.user) + payment.amount
        }
        return if (payment.paid) "success" else "failed"
    }

    private fun notFound() = 404 to failure("No such strategy, underlying or trade")
    private fun failure(message: String) = mapOf("code" to "INVALID", "message" to message)

    private fun dashboard(user: String, proMode: Boolean): Map<String, Any?> {
        val mine = tradesOf(user)
        val categories = seed.underlyings.map { mapOf("symbol" to it.symbol, "name" to it.name) }
        return mapOf(
            "summary" to mapOf(
                "isShowInterestReportVisible" to mine.isNotEmpty(),
                "counts" to mapOf("openCount" to mine.count { it.exit == null }, "pendingCount" to 0,
                    "closedCount" to mine.count { it.exit != null })
            ),
            "items" to seed.edu,
            "scrips" to seed.strategies.map { s ->
                val u = underlying(s.symbol)!!
                mapOf("id" to s.id, "name" to s.name, "symbol" to s.symbol, "view" to s.view,
                    "exchangeCode" to u.exchangeCode, "scripCode" to u.scripCode, "lotSize" to u.lotSize)
            },
            "sectionList" to if (proMode && user in activated) mapOf("items" to categories) else null,
            "detail" to mapOf("name" to if (user in activated) "" else "activate"),
            "categories" to mapOf("data" to mapOf("list" to categories)),
            "marketPrediction" to prediction(seed.underlyings.first())
        )
    }

    private fun prediction(u: Underlying): Map<String, Any> {
        val spot = spot(u)
        val (low, high) = when (u.trend) {
            "Bullish" -> spot to spot * (1 + u.move)
            "Bearish" -> spot * (1 - u.move) to spot
            else -> spot * (1 - u.move / 2) to spot * (1 + u.move / 2)
        }
        return mapOf("symbol" to u.symbol, "name" to u.name, "exchangeCode" to u.exchangeCode, "scripCode" to u.scripCode,
            "trend" to u.trend, "rangeLow" to round2(low), "rangeHigh" to round2(high))
    }

    /**
     * The options of [u] for a custom strategy: one expiry, [Seed.expiryDays] from today, with the
     * strikes five steps either side of the money and each strike's call and put scrip codes.
     */
    private fun customIndex(u: Underlying): Map<String, Any> {
        val expiry = java.time.LocalDate.now().plusDays(seed.expiryDays.toLong())
        val strikes = (-5..5).map { step ->
            val strike = atm(u) + step * u.strikeStep
            mapOf("strikePrice" to strike, "callScripCode" to optionCode(Leg(u, "BUY", "CE", strike)),
                "putScripCode" to optionCode(Leg(u, "BUY", "PE", strike)))
        }
        return mapOf("exchangeCode" to 2, "lotSize" to u.lotSize, "isMarketOpen" to true, "underlyingPrice" to spot(u),
            "volatility" to seed.volatility,
            "expiries" to listOf(mapOf(
                "expiryDate" to mapOf("value" to expiry.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE).toInt(),
                    "label" to expiry.format(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.US))),
                "strikes" to strikes)))
    }

    private fun legsOf(s: Strategy, lots: Int): List<Leg> {
        val u = underlying(s.symbol)!!
        return s.legs.map { Leg(u, it.action, it.type, atm(u) + it.steps * u.strikeStep, lots) }
    }

    /** Custom legs by option scrip code ([scripCode] as [chain] gives it), all on one underlying, each for its lots (else [lots]). */
    private fun customLegs(request: JsonObject, lots: Int): List<Leg>? {
        val legs = request.getAsJsonArray("legs")?.map { it.asJsonObject }.orEmpty().mapNotNull { leg ->
            optionOf(leg.get("scripCode").asInt)?.let { (u, type, strike) ->
                Leg(u, leg.get("action").asString, type, strike, leg.get("lots")?.asInt?.coerceAtLeast(1) ?: lots)
            }
        }
        return legs.takeIf { it.size in 1..4 && it.map { l -> l.underlying }.distinct().size == 1 }
    }

    private fun optionCode(leg: Leg) = 700000 + seed.underlyings.indexOf(leg.underlying) * 20000 + leg.index * 2 + if (leg.type == "PE") 1 else 0

    private fun optionOf(code: Int): Triple<Underlying, String, Double>? {
        val n = code - 700000
        val u = seed.underlyings.getOrNull(n / 20000) ?: return null
        return Triple(u, if (n % 2 == 1) "PE" else "CE", ((n % 20000) / 2) * u.strikeStep)
    }

    /** The option contract that [optionCode] gave [key], for the feed to tick: priced at its premium now. */
    fun feedScrip(key: FeedServer.Key): FeedServer.Scrip? {
        if (key.exchangeCode != 2 || key.scripCode < 700000) return null
        val (u, type, strike) = optionOf(key.scripCode) ?: return null
        return FeedServer.Scrip(2, key.scripCode, "${u.symbol} ${fmt(strike)} $type", round2(premium(Leg(u, "BUY", type, strike))), 0.05)
    }

    private fun years() = seed.expiryDays / 365.0

    private fun d1d2(leg: Leg, spot: Double): Pair<Double, Double> {
        val t = years()
        val d1 = (ln(spot / leg.strike) + (seed.rate + seed.volatility * seed.volatility / 2) * t) / (seed.volatility * sqrt(t))
        return d1 to d1 - seed.volatility * sqrt(t)
    }

    /** The Black-Scholes premium of the leg's option a share. */
    private fun premium(leg: Leg, spot: Double = spot(leg.underlying)): Double {
        val (d1, d2) = d1d2(leg, spot)
        val discounted = leg.strike * exp(-seed.rate * years())
        return if (leg.type == "CE") spot * cdf(d1) - discounted * cdf(d2) else discounted * cdf(-d2) - spot * cdf(-d1)
    }

    private fun greeks(leg: Leg, qty: Int): Map<String, Double> {
        val spot = spot(leg.underlying)
        val (d1, d2) = d1d2(leg, spot)
        val t = years()
        val pdf = exp(-d1 * d1 / 2) / sqrt(2 * Math.PI)
        val delta = if (leg.type == "CE") cdf(d1) else cdf(d1) - 1
        val gamma = pdf / (spot * seed.volatility * sqrt(t))
        val vega = spot * pdf * sqrt(t) / 100
        val carry = seed.rate * leg.strike * exp(-seed.rate * t) * if (leg.type == "CE") cdf(d2) else -cdf(-d2)
        val theta = (-spot * pdf * seed.volatility / (2 * sqrt(t)) - carry) / 365
        val n = leg.sign * qty
        return mapOf("delta" to round2(delta * n), "gamma" to round4(gamma * n), "theta" to round2(theta * n), "vega" to round2(vega * n))
    }

    /** The strategy's payoff at expiry for an underlying price of [price]. */
    private fun payoff(legs: List<Leg>, entry: List<Double>, price: Double) = legs.indices.sumOf { i ->
        val leg = legs[i]
        val intrinsic = if (leg.type == "CE") max(0.0, price - leg.strike) else max(0.0, leg.strike - price)
        leg.sign * (intrinsic - entry[i]) * leg.qty
    }

    private fun detail(user: String, id: Int, name: String, view: String, legs: List<Leg>, lots: Int): Map<String, Any?> {
        val u = legs.first().underlying
        val spot = spot(u)
        val entry = legs.map { round2(premium(it)) }
        val strikes = legs.map { it.strike }.distinct().sorted()
        val points = (listOf(0.0) + strikes + (strikes.last() * 2)).distinct()
        val values = points.map { payoff(legs, entry, it) }
        val slopeUp = legs.sumOf { if (it.type == "CE") it.sign * it.qty.toDouble() else 0.0 }
        val maxProfit = if (slopeUp > 0) null else values.max()
        val maxLoss = if (slopeUp < 0) null else -values.min()
        val breakEvens = points.indices.drop(1).mapNotNull { i ->
            val (a, b) = values[i - 1] to values[i]
            when {
                b == 0.0 && a != 0.0 -> points[i]
                a != 0.0 && b != 0.0 && (a < 0) != (b < 0) -> points[i - 1] + (points[i] - points[i - 1]) * (-a) / (b - a)
                else -> null
            }
        }.map { round2(it) }
        val netPremium = legs.indices.sumOf { legs[it].sign * entry[it] }
        val sold = legs.sumOf { if (it.sign < 0) it.qty else 0 }
        val unhedged = legs.indices.sumOf { if (legs[it].sign > 0) entry[it] * legs[it].qty else seed.marginRate * spot * legs[it].qty }
        val required = maxLoss ?: (max(0.0, legs.indices.sumOf { legs[it].sign * entry[it] * legs[it].qty }) + seed.marginRate * spot * sold)
        return mapOf(
            "strategyId" to id, "name" to name, "symbol" to u.symbol, "view" to view, "lotSize" to u.lotSize, "lots" to lots,
            "isMarketOpen" to true, "underlyingPrice" to spot,
            "legs" to legs.mapIndexed { i, leg ->
                mapOf("name" to "${u.symbol} ${fmt(leg.strike)} ${leg.type}", "exchangeCode" to 2, "scripCode" to optionCode(leg),
                    "action" to leg.action, "optionType" to leg.type, "strike" to leg.strike, "premium" to entry[i],
                    "iv" to seed.volatility * 100)
            },
            "netPremium" to round2(netPremium), "requiredFunds" to round2(required), "requiredFundsMax" to round2(max(required, unhedged)), "availableFunds" to fundsOf(user),
            "maxProfit" to maxProfit?.let { round2(it) }, "maxLoss" to maxLoss?.let { round2(it) }, "breakEvens" to breakEvens,
            "payoff" to (-5..5).map { step ->
                val price = spot * (1 + step * 0.02)
                mapOf("price" to round2(price), "pnl" to round2(payoff(legs, entry, price)))
            },
            "greeks" to legs.map { greeks(it, it.qty) }
        )
    }

    /** Places a ready-made or custom strategy when the customer is activated and the funds suffice. */
    private fun place(user: String, request: JsonObject, lots: Int): Pair<Int, Any> {
        val id = request.get("strategyId")?.asInt ?: -1
        val strategy = seed.strategies.firstOrNull { it.id == id }
        val legs = strategy?.let { legsOf(it, lots) } ?: customLegs(request, lots) ?: return 400 to failure("A strategy needs 1 to 4 legs on one underlying")
        if (user !in activated) return 200 to mapOf("placed" to false, "tradeId" to null, "message" to "Activate options trading to place strategies")
        val detail = detail(user, id, strategy?.name ?: "Custom", strategy?.view.orEmpty(), legs, lots)
        val required = detail["requiredFunds"] as Double
        val available = fundsOf(user)
        if (required > available) {
            return 200 to mapOf("placed" to false, "tradeId" to null, "message" to "Funds required ${fmt(required)} exceed funds available ${fmt(available)}")
        }
        funds[user] = available - required
        val trade = Trade("T${nextTrade++}", detail["name"] as String, legs.first().underlying.symbol, legs,
            legs.map { round2(premium(it)) }, lots, required, System.currentTimeMillis(), strategy?.view ?: "Custom")
        tradesOf(user) += trade
        return 200 to mapOf("placed" to true, "tradeId" to trade.id, "message" to "${trade.name} placed for ${trade.legLots} lot(s)")
    }

    private fun pnl(trade: Trade): Double {
        val now = trade.exit ?: trade.legs.map { premium(it) }
        return trade.legs.indices.sumOf { trade.legs[it].sign * (now[it] - trade.entry[it]) * trade.legs[it].qty }
    }

    /**
     * The open or past ("status") trades, narrowed by "filter" (open, closed or executed; trades are
     * placed at once, so none is pending or rejected) and ordered by
     * "sort" (latest, oldest, pnlHigh, pnlLow, nameAsc, nameDesc, marginHigh, marginLow; latest when
     * none), with the funds they block and their total P&L.
     */
    private fun trades(user: String, query: Map<String, String>): Map<String, Any> {
        val past = query["status"] == "past"
        val list = tradesOf(user).filter { (it.exit == null) != past }.filter {
            when (query["filter"]) {
                "open" -> it.exit == null
                "closed", "executed" -> it.exit != null
                "pending", "rejected" -> false
                else -> true
            }
        }
        val sorted = when (query["sort"]) {
            "oldest" -> list.sortedBy { it.placedAt }
            "pnlHigh" -> list.sortedByDescending { pnl(it) }
            "pnlLow" -> list.sortedBy { pnl(it) }
            "nameAsc" -> list.sortedBy { it.name }
            "nameDesc" -> list.sortedByDescending { it.name }
            "marginHigh" -> list.sortedByDescending { it.blocked }
            "marginLow" -> list.sortedBy { it.blocked }
            else -> list.sortedByDescending { it.placedAt }
        }
        return mapOf(
            "tradeStats" to mapOf(
                "marginValueUtilized" to indian(list.filter { it.exit == null }.sumOf { it.blocked }),
                "totalPandL" to indian(list.sumOf { pnl(it) }),
                "trades" to sorted.map { tradeJson(it) }
            ),
            "loadMore" to false
        )
    }

    private fun openTrade(user: String, id: String?) = tradesOf(user).firstOrNull { it.id == id && it.exit == null }

    /** The orders that would close [t]: each leg the other way at its price now, and the P&L they lock in. */
    private fun exitPreview(t: Trade): Map<String, Any> {
        return mapOf(
            "exitConfirmationHeader" to t.id, "totalPl" to indian(pnl(t)),
            "exitConfirmationDetails" to mapOf("legs" to t.legs.map { leg ->
                mapOf("name" to "${t.symbol} ${fmt(leg.strike)} ${leg.type}", "exchangeCode" to 2, "scripCode" to optionCode(leg),
                    "action" to if (leg.sign > 0) "SELL" else "BUY", "lotSize" to leg.underlying.lotSize, "quantity" to leg.qty,
                    "price" to round2(premium(leg)))
            })
        )
    }

    /** Closes [t] at its legs' prices now: the blocked funds and the P&L go back to the customer's funds. */
    private fun exit(user: String, t: Trade): Map<String, Any?> {
        t.exit = t.legs.map { round2(premium(it)) }
        t.exitedAt = System.currentTimeMillis()
        val pnl = pnl(t)
        funds[user] = fundsOf(user) + t.blocked + pnl
        return mapOf("placed" to true, "tradeId" to t.id, "message" to "${t.name} exited with P&L ${fmt(round2(pnl))}")
    }

    /**
     * One trade for its detail: its terms (the underlying, status, lots, funds blocked, P&L, target
     * and stop-loss), the underlying's expected range and last price, and its legs with their
     * quantity and their prices at entry, now and at exit.
     */
    private fun tradeDetail(t: Trade): Map<String, Any?> {
        val u = t.legs.first().underlying
        val range = prediction(u)
        return mapOf(
            "info" to mapOf(
                "strategyId" to t.id, "name" to t.name, "scripCode" to u.scripCode, "exchangeSegment" to u.exchangeCode,
                "tradeStatus" to if (t.exit == null) "OPEN" else "CLOSED", "mode" to "LIVE", "active" to (t.exit == null),
                "streetDate" to java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(java.util.Date(t.placedAt)),
                "optionStrategyType" to t.view, "lots" to t.lots, "legLots" to t.legLots, "lotSize" to u.lotSize, "blockedFunds" to t.blocked,
                "pnl" to round2(pnl(t)), "targetPrice" to t.target, "slPrice" to t.stopLoss
            ),
            "name" to t.name, "symbol" to t.symbol, "high" to range["rangeHigh"], "low" to range["rangeLow"], "close" to spot(u),
            "legs" to t.legs.mapIndexed { i, leg ->
                mapOf("name" to "${t.symbol} ${fmt(leg.strike)} ${leg.type}", "exchangeCode" to 2, "scripCode" to optionCode(leg),
                    "action" to leg.action, "optionType" to leg.type, "strike" to leg.strike, "entryPrice" to t.entry[i],
                    "exitPrice" to t.exit?.get(i), "currentPrice" to round2(premium(leg)), "quantity" to leg.qty)
            }
        )
    }

    /** Sets an open trade's target and stop-loss (prices of its spread): both above 0, the stop-loss apart from the target. */
    private fun tradeParameters(t: Trade, request: JsonObject): Map<String, Any?> {
        val target = request.get("targetPrice")?.takeIf { !it.isJsonNull }?.asDouble
        val stopLoss = request.get("slPrice")?.takeIf { !it.isJsonNull }?.asDouble
        if (target == null || stopLoss == null || target <= 0 || stopLoss <= 0) {
            return mapOf("placed" to false, "tradeId" to t.id, "message" to "Enter a target and a stop loss above 0")
        }
        if (target == stopLoss) return mapOf("placed" to false, "tradeId" to t.id, "message" to "The stop loss must differ from the target")
        t.target = round2(target)
        t.stopLoss = round2(stopLoss)
        return mapOf("placed" to true, "tradeId" to t.id, "message" to "Target ${fmt(t.target!!)} and stop loss ${fmt(t.stopLoss!!)} set for ${t.name}")
    }

    /** [v] with Indian digit grouping (12,34,567.89), as the trades screen reads it. */
    private fun indian(v: Double): String {
        val (whole, fraction) = "%.2f".format(abs(v)).split(".")
        val grouped = if (whole.length <= 3) whole
        else whole.dropLast(3).reversed().chunked(2).joinToString(",").reversed() + "," + whole.takeLast(3)
        return (if (v < 0) "-" else "") + grouped + "." + fraction
    }

    private fun tradeJson(t: Trade) = mapOf(
        "tradeId" to t.id, "name" to t.name, "symbol" to t.symbol, "lots" to t.lots, "legLots" to t.legLots,
        "lotSize" to t.legs.first().underlying.lotSize, "status" to if (t.exit == null) "OPEN" else "CLOSED",
        "placedAt" to t.placedAt, "exitedAt" to t.exitedAt, "blockedFunds" to t.blocked, "pnl" to round2(pnl(t)),
        "legs" to t.legs.mapIndexed { i, leg ->
            mapOf("name" to "${t.symbol} ${fmt(leg.strike)} ${leg.type}", "exchangeCode" to 2, "scripCode" to optionCode(leg),
                "action" to leg.action, "optionType" to leg.type, "strike" to leg.strike, "entryPrice" to t.entry[i],
                "exitPrice" to t.exit?.get(i), "currentPrice" to round2(premium(leg)), "lots" to leg.lots)
        }
    )

    private fun fmt(v: Double) = if (v == v.toLong().toDouble()) v.toLong().toString() else "%.2f".format(v)
    private fun round2(v: Double) = (v * 100).roundToInt() / 100.0
    private fun round4(v: Double) = (v * 10000).roundToInt() / 10000.0

    /** The standard normal distribution (Abramowitz and Stegun 26.2.17). */
    private fun cdf(x: Double): Double {
        val t = 1 / (1 + 0.2316419 * abs(x))
        val poly = t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))))
        val upper = exp(-x * x / 2) / sqrt(2 * Math.PI) * poly
        return if (x >= 0) 1 - upper else upper
    }
}
