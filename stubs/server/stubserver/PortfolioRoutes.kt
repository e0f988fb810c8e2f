// The stand-in's portfolio calls: each customer's holdings (equity, mutual funds, alternate assets,
// structured products, PMS schemes, corporate events) from the one record of them (HoldingsRecord,
// seeded from stubs/server/seed/portfolio.json); equity prices come from the scrip master (scrips.json),
// funds' NAVs from mf.json's history; the shares held are the record's (seeded shares and delivery trades).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

class PortfolioRoutes(seedDir: File, private val record: HoldingsRecord, private val feed: () -> FeedServer) {

    class Asset(val id: String?, val name: String, val type: String?, val invested: Double, val currentValue: Double,
                val maturity: String?, val startDate: String?)

    class Holdings(val pms: List<Asset>?, val structured: List<Asset>?, val alternate: List<Asset>?, val events: List<Event>?,
                   val equity: List<Share>?, val mf: List<FundUnits>?, val insurances: List<Map<String, String>>?, val account: String?)

    /** A held share; [holder] "first" or "second", [authorised] false while selling it needs the customer's authorisation. */
    class Share(val exchangeCode: Int, val scripCode: Int, val qty: Double, val avgPrice: Double, val sector: String,
                val holder: String?, val authorised: Boolean?)

    /** Mutual fund units held. */
    class FundUnits(val schemeCode: String, val name: String, val type: String, val units: Double, val avgNav: Double, val holder: String?)

    class News(val symbol: String, val headline: String)

    /** A corporate event, its day given in days from today. */
    class Event(val type: Int, val symbol: String, val daysFromToday: Long, val detail: String)

    class EventType(val id: Int, val name: String)

    class Fund(val code: String, val name: String)

    class Seed(val funds: List<Fund>, val eventTypes: List<EventType>, val news: List<News>)

    class Scrip(val exchangeCode: Int, val scripCode: Int, val symbol: String, val previousClose: Double, val name: String?, val series: String?, val sector: String?,
                val quality: Float?, val valuation: Float?, val finTrend: Float?)

    /** A holding held elsewhere, as the app sends and shows it. */
    data class Outside(val id: Int, val isEquity: Boolean, val name: String, val code: String, val quantity: Double, val price: Double)

    private val gson = Gson()
    private val seed = gson.fromJson(File(seedDir, "portfolio.json").readText(), Seed::class.java)
    private val scrips = gson.fromJson(File(seedDir, "scrips.json").readText(), Array<Scrip>::class.java).toList()
    private val outside = mutableMapOf<String, MutableList<Outside>>()
    private var nextId = 1

    /** The answer to [call] ("METHOD /path") for the customer [user], or null when it is no call of these. */
    fun route(call: String, user: String, query: Map<String, String>, body: String): Pair<Int, Any>? {
        val mine = record.of(user)
        return when (call) {
            "GET /Portfolio/PMSDetail" -> {
                val schemes = mine?.pms.orEmpty()
                val id = query["id"] ?: return 200 to schemes.map { it.json() }
                schemes.firstOrNull { it.id == id }?.let { 200 to it.details() } ?: notFound()
            }
            "GET /Portfolio/GetPortfolio" -> dashboard(user, mine, query)
            "GET /Portfolio/EquityDetails" -> equityDetails(user, query)
            "GET /Portfolio/MutualFundDetails" -> fundDetails(user, mine, query)
            "POST /NonMofsl/EditHolding" -> editOutside(user, request(body), equity = true)
            "POST /NonBroker/EditHolding" -> editOutside(user, request(body), equity = false)
            "POST /NonBroker/DeleteHolding" -> editOutside(user, request(body).apply { addProperty("delete", true) }, equity = false)
            "GET /Portfolio/StructuredProduct" -> 200 to mine?.structured.orEmpty().map { it.json() + it.details() }
            "GET /Portfolio/AlternateAsset" -> 200 to mine?.alternate.orEmpty().map { it.json() }
            "GET /Portfolio/EventTypes" -> 200 to seed.eventTypes
            "GET /Portfolio/EventDetail" -> {
                val from = LocalDate.parse(query["from"] ?: return 400 to message("from is missing"))
                val to = LocalDate.parse(query["to"] ?: return 400 to message("to is missing"))
                200 to mine?.events.orEmpty().filter { it.type == query["type"]?.toIntOrNull() }
                    .map { it to LocalDate.now().plusDays(it.daysFromToday) }
                    .filter { (_, day) -> !day.isBefore(from) && !day.isAfter(to) }
                    .sortedBy { it.second }
                    .map { (event, day) -> mapOf("symbol" to event.symbol, "date" to day.format(DAY), "detail" to event.detail) }
            }
            "GET /NonAcme/SavedHoldings" -> 200 to outsideOf(user).filter { it.isEquity == (query["asset"] == EQUITY) }
            "POST /NonAcme/Save" -> save(user, gson.fromJson(body, Outside::class.java))
            "POST /NonAcme/Delete" -> {
                val id = request(body).get("id")?.asInt
                if (outsideOf(user).removeIf { it.id == id }) 200 to message("The holding is deleted") else notFound()
            }
            "POST /NonAcme/Submit" -> submit(user, request(body))
            "POST /NonAcme/UploadHoldings" -> upload(request(body))
            "GET /NonAcme/SearchScrip" -> 200 to scrips.filter { it.symbol.contains(query["text"].orEmpty(), ignoreCase = true) }
                .map { mapOf("code" to "${it.exchangeCode}:${it.scripCode}", "label" to it.symbol) }
            "GET /NonAcme/SearchFund" -> 200 to seed.funds.filter { it.name.contains(query["text"].orEmpty(), ignoreCase = true) }
            else -> null
        }
    }

    /**
     * The dashboard for the asked account ([query] portfolioType: individual or corporate) and
     * holder (holdingType: first, second or combined): equity at the feed's prices, funds at their
     * NAV, the other assets at their values; insights on sectors above 40 % of the equity.
     */
    private fun dashboard(user: String, mine: Holdings?, query: Map<String, String>): Pair<Int, Any> {
        if (mine == null || (mine.account ?: "individual") != (query["portfolioType"] ?: "individual")) return 404 to message("No portfolio for this account")
        val holder = query["holdingType"] ?: "combined"
        fun held(of: String?) = holder == "combined" || holder == (of ?: "first")
        val now = System.currentTimeMillis()
        val shares = record.shares(user, holder).map { it to priceOf(it) }
        val units = mine.mf.orEmpty().filter { held(it.holder) }
        fun asset(type: String, name: String, invested: Double, current: Double, page: String) = mapOf("type" to type, "name" to name,
            "invested" to invested, "current" to current, "gain" to current - invested, "gainPercent" to percent(current - invested, invested),
            "updatedAt" to now, "pageId" to page)
        val others = listOf("PMS" to (mine.pms to "portfolio_pms"), "Structured products" to (mine.structured to "portfolio_structured_product"),
            "Alternate assets" to (mine.alternate to "portfolio_alternate_asset"))
            .filter { holder != "second" && !it.second.first.isNullOrEmpty() }
        val assets = listOfNotNull(
            shares.takeIf { it.isNotEmpty() }?.let { s -> asset("EQ", "Equity", s.sumOf { it.first.qty * it.first.avgPrice }, s.sumOf { it.first.qty * it.second.first }, "portfolio_equity") },
            units.takeIf { it.isNotEmpty() }?.let { u -> asset("MF", "Mutual funds", u.sumOf { it.units * it.avgNav }, u.sumOf { it.units * it.nav() }, "portfolio_mutualfund") }
        ) + others.map { (name, held) -> asset(name, name, held.first!!.sumOf { it.invested }, held.first!!.sumOf { it.currentValue }, held.second) }
        val invested = assets.sumOf { it["invested"] as Double }
        val current = assets.sumOf { it["current"] as Double }
        val equityValue = shares.sumOf { it.first.qty * it.second.first }
        val insights = shares.groupBy { it.first.sector }.mapValues { (_, s) -> s.sumOf { it.first.qty * it.second.first } }
            .filter { equityValue > 0 && it.value / equityValue > 0.4 }
            .map { (sector, value) -> mapOf("title" to "%.0f%% of your equity is in %s".format(value * 100 / equityValue, sector),
                "detail" to "Spreading it over more sectors lowers the risk") }
        val symbols = shares.map { it.second.second }
        return 200 to mapOf(
            "summary" to mapOf("invested" to invested, "current" to current, "gain" to current - invested,
                "gainPercent" to percent(current - invested, invested),
                "dayGain" to shares.sumOf { (share, price) -> share.qty * (price.first - price.third) }),
            "nonPoa" to mapOf("pending" to shares.count { it.first.authorised == false }, "pageId" to "portfolio_equity"),
            "assets" to assets,
            "insights" to insights,
            "profitLoss" to mapOf("unrealised" to current - invested, "today" to shares.sumOf { (share, price) -> share.qty * (price.first - price.third) },
                "realised" to 0.0),
            "insurances" to mine.insurances.orEmpty(),
            "bonds" to mine.alternate.orEmpty().filter { it.type == "Bonds" }
                .map { mapOf("title" to it.name, "detail" to "Current value ${money(it.currentValue)}", "pageId" to "portfolio_alternate_asset") },
            "articles" to seed.news.filter { it.symbol in symbols }.map { news ->
                val scrip = scrips.first { it.symbol == news.symbol && shares.any { s -> s.first.scripCode == it.scripCode } }
                mapOf("exchangeCode" to scrip.exchangeCode, "scripCode" to scrip.scripCode, "symbol" to scrip.symbol, "headline" to news.headline,
                    "previousClose" to scrip.previousClose)
            },
            "events" to mine.events.orEmpty().filter { it.daysFromToday >= 0 && it.symbol in symbols }.sortedBy { it.daysFromToday }
                .map { mapOf("type" to it.type, "symbol" to it.symbol, "date" to LocalDate.now().plusDays(it.daysFromToday).format(DAY), "detail" to it.detail) }
        )
    }

    /**
     * The equity holdings of the asked holder (see [dashboard]): the shares the record holds for the
     * customer, at the feed's prices, then the shares held elsewhere; each with its sector and
     * fundamental scores from the scrip master.
     */
    private fun equityDetails(user: String, query: Map<String, String>): Pair<Int, Any> {
        val rows = record.shares(user, query["holdingType"] ?: "combined").map { share ->
            val scrip = scrips.first { it.exchangeCode == share.exchangeCode && it.scripCode == share.scripCode }
            equityRow(share.scripCode * 10 + share.exchangeCode, scrip, share.qty, share.avgPrice, outside = false)
        } + outsideOf(user).filter { it.isEquity }.mapNotNull { held ->
            val (exchange, code) = held.code.split(":").map { it.toIntOrNull() }.let { it.getOrNull(0) to it.getOrNull(1) }
            scrips.firstOrNull { it.exchangeCode == exchange && it.scripCode == code }?.let { equityRow(held.id, it, held.quantity, held.price, outside = true) }
        }
        return 200 to rows
    }

    private fun equityRow(id: Int, scrip: Scrip, qty: Double, avgPrice: Double, outside: Boolean) = mapOf(
        "holdingId" to id, "scrip" to mapOf("exchangeCode" to scrip.exchangeCode, "scripCode" to scrip.scripCode, "symbol" to scrip.symbol),
        "name" to (scrip.name ?: scrip.symbol), "qty" to qty, "avgPrice" to avgPrice,
        "lastPrice" to (feed().lastPrice(FeedServer.Key(scrip.exchangeCode, scrip.scripCode)) ?: scrip.previousClose),
        "previousClose" to scrip.previousClose, "series" to (scrip.series ?: "EQ"), "sector" to (scrip.sector ?: "Others"),
        "quality" to (scrip.quality ?: 0f), "valuation" to (scrip.valuation ?: 0f), "finTrend" to (scrip.finTrend ?: 0f), "outside" to outside
    )

    /** The funds of the asked holder at their NAV, then the funds held elsewhere (folio "OUT-id", none of their units free to sell here). */
    private fun fundDetails(user: String, mine: Holdings?, query: Map<String, String>): Pair<Int, Any> {
        val holder = query["holdingType"] ?: "combined"
        fun held(of: String?) = holder == "combined" || holder == (of ?: "first")
        val own = mine?.mf.orEmpty().filter { held(it.holder) }.map {
            fundRow(it.schemeCode, "$user-${it.schemeCode}", user, it.name, it.type, it.units, it.units, it.avgNav, it.nav(), outside = false)
        }
        val elsewhere = outsideOf(user).filter { !it.isEquity }.map { held ->
            val nav = mine?.mf.orEmpty().firstOrNull { it.schemeCode == held.code }?.nav() ?: held.price
            fundRow(held.code, "OUT-${held.id}", user, held.name, "Others", held.quantity, 0.0, held.price, nav, outside = true)
        }
        return 200 to own + elsewhere
    }

    private fun fundRow(scheme: String, folio: String, user: String, name: String, type: String, units: Double, free: Double, avgNav: Double, nav: Double, outside: Boolean) =
        mapOf("holdingKey" to mapOf("schemeCode" to scheme, "isin" to "", "folioNumber" to folio, "clientCode" to user),
            "name" to name, "type" to type, "units" to units, "availableUnits" to free, "avgNav" to avgNav, "nav" to nav, "sip" to false, "outside" to outside)

    /**
     * Deletes ([request] delete true) or changes (quantity, price) a holding kept elsewhere, named
     * by its id (equity) or its folio "OUT-id" (funds).
     */
    private fun editOutside(user: String, request: JsonObject, equity: Boolean): Pair<Int, Any> {
        val id = request.get("id")?.asInt ?: request.get("folioNumber")?.asString?.removePrefix("OUT-")?.toIntOrNull()
        val mine = outsideOf(user)
        val index = mine.indexOfFirst { it.id == id && it.isEquity == equity }
        if (index < 0) return notFound()
        if (request.get("delete")?.asBoolean == true) {
            mine.removeAt(index)
            return 200 to message("The holding is deleted")
        }
        val quantity = request.get("quantity")?.asDouble ?: mine[index].quantity
        val price = request.get("price")?.asDouble ?: mine[index].price
        if (quantity <= 0 || price <= 0) return 400 to message("Quantity and price must be above 0")
        mine[index] = mine[index].copy(quantity = quantity, price = price)
        return 200 to message("${mine[index].name} is updated")
    }

    /** A share's price at the feed's tick, its symbol and its previous close. */
    private fun priceOf(share: Share): Triple<Double, String, Double> {
        val scrip = scrips.first { it.exchangeCode == share.exchangeCode && it.scripCode == share.scripCode }
        return Triple(feed().lastPrice(FeedServer.Key(share.exchangeCode, share.scripCode)) ?: scrip.previousClose, scrip.symbol, scrip.previousClose)
    }

    /** The fund's NAV, the latest of its scheme's history. */
    private fun FundUnits.nav() = record.nav(schemeCode)

    private fun outsideOf(user: String) = outside.getOrPut(user) { mutableListOf() }

    private fun save(user: String, holding: Outside): Pair<Int, Any> {
        if (holding.quantity <= 0 || holding.price <= 0) return 400 to message("Quantity and price must be above 0")
        val mine = outsideOf(user)
        val index = mine.indexOfFirst { it.id == holding.id }
        return when {
            holding.id == 0 -> { mine += holding.copy(id = nextId++); 200 to message("${holding.name} is added") }
            index < 0 -> notFound()
            else -> { mine[index] = holding; 200 to message("${holding.name} is updated") }
        }
    }

    /** Adds the holdings sent (from an uploaded file); the customer's holdings of the asset are then submitted. */
    private fun submit(user: String, request: JsonObject): Pair<Int, Any> {
        val isEquity = request.get("asset")?.asString == EQUITY
        val mine = outsideOf(user)
        request.getAsJsonArray("holdings")?.forEach { mine += gson.fromJson(it, Outside::class.java).copy(id = nextId++, isEquity = isEquity) }
        val ids = mine.filter { it.isEquity == isEquity }.map { it.id }
        if (ids.isEmpty()) return 400 to message("There are no holdings to submit")
        return 200 to message("${ids.size} holding(s) submitted")
    }

    /**
     * Reads an uploaded CSV file: a header line, then one holding a line (symbol or scheme code,
     * quantity, average price). A file named for mutual funds holds funds, any other equity.
     */
    private fun upload(request: JsonObject): Pair<Int, Any> {
        val isEquity = !request.get("fileName")?.asString.orEmpty().lowercase().replace(" ", "").contains("mutualfund")
        val lines = request.get("content")?.asString.orEmpty().lines().drop(1).filter { it.isNotBlank() }
        if (lines.isEmpty()) return 400 to message("The file has no holdings")
        val holdings = lines.mapIndexed { i, line ->
            val cells = line.split(",").map { it.trim() }
            val quantity = cells.getOrNull(1)?.toDoubleOrNull()
            val price = cells.getOrNull(2)?.toDoubleOrNull()
            val named = if (isEquity) scrips.firstOrNull { it.symbol.equals(cells[0], ignoreCase = true) }?.let { "${it.exchangeCode}:${it.scripCode}" to it.symbol }
            else seed.funds.firstOrNull { it.code.equals(cells[0], ignoreCase = true) }?.let { it.code to it.name }
            if (named == null || quantity == null || quantity <= 0 || price == null || price <= 0) {
                return 400 to message("Line ${i + 2} of the file is not a valid holding")
            }
            Outside(0, isEquity, named.second, named.first, quantity, price)
        }
        return 200 to mapOf("asset" to if (isEquity) EQUITY else MUTUAL_FUND, "holdings" to holdings)
    }

    private fun request(body: String) = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)

    private fun message(text: String) = mapOf("message" to text)

    private fun Asset.gain() = currentValue - invested

    private fun Asset.json() = mapOf("id" to id.orEmpty(), "name" to name, "type" to type.orEmpty(), "invested" to invested,
        "currentValue" to currentValue, "gain" to gain(), "gainPercent" to percent(gain(), invested))

    /** A scheme's rows: label and value. */
    private fun Asset.details(): Map<String, Any> = mapOf("rows" to listOfNotNull(
        startDate?.let { row("Start date", it) },
        maturity?.let { row("Maturity", it) },
        row("Invested", money(invested)),
        row("Current value", money(currentValue)),
        row("Gain / loss", money(gain())),
        row("Return", "%.2f%%".format(percent(gain(), invested)))
    ))

    private fun row(label: String, value: String) = mapOf("label" to label, "value" to value)

    private fun money(value: Double) = "%,.2f".format(value)

    private fun percent(part: Double, whole: Double) = if (whole == 0.0) 0.0 else part * 100 / whole

    private fun notFound(): Pair<Int, Any> = 404 to mapOf("code" to "NOT_FOUND", "message" to "No such holding")

    private companion object {
        const val EQUITY = "EQ"
        const val MUTUAL_FUND = "MF"
        val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)
    }
}
