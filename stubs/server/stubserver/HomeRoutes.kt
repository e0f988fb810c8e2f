// The broker's home and market calls for the server stand-in, with their own state in memory,
// seeded from stubs/server/seed/home.json (scrip names and previous closes from scrips.json); the
// portfolio card works from the customer's one record of holdings (HoldingsRecord).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class HomeRoutes(
    seedDir: File, private val record: HoldingsRecord, private val isCustomer: (String) -> Boolean,
    /** A scrip's live price (exchange code, scrip code), or null where the price feed does not know it. */
    private val livePrice: (Int, Int) -> Double? = { _, _ -> null }
) {

    class Product(val section: String, val title: String, val description: String, val pageId: String)

    class Section(val key: String, val title: String)

    class Card(val title: String, val subtitle: String)

    class PortfolioDayZero(val sections: List<Section>, val cards: List<Card>, val basketId: String)

    class ScripSeed(
        val exchangeCode: Int, val scripCode: Int, val symbol: String?, val previousClose: Double?, val sector: String?,
        val instrument: String?, val expiry: String?, val strike: Double?, val optionType: String?
    )

    class IndexSeed(val exchangeCode: Int, val scripCode: Int, val symbol: String, val previousClose: Double, val lastPrice: Double)

    class MarketSeed(
        val exchangeCode: Int, val scripCode: Int, val lastPrice: Double, val volume: Long, val yearHigh: Double,
        val yearLow: Double, val buyQty: Long, val sellQty: Long, val deal: String
    )

    class IdeaSeed(val exchangeCode: Int, val scripCode: Int, val tab: String, val call: String, val target: Double)

    class Sections(val guest: List<String>, val customer: List<String>)

    class Seed(
        val products: List<Product>, val portfolioDayZero: PortfolioDayZero, val sections: Sections,
        val indices: List<IndexSeed>, val defaultKeyIndices: List<Int>, val market: List<MarketSeed>,
        val ideas: List<IdeaSeed>, val fiiDii: List<Map<String, Any>>,
        val recentSearches: Map<String, List<List<Int>>>, val cardSections: Map<String, CardSection>,
        val hotStocksTitle: String, val recentSearchesTitle: String
    )

    class CardSection(val title: String, val cards: List<Map<String, String>>)

    private val gson = Gson()
    private val seed: Seed = gson.fromJson(File(seedDir, "home.json").readText(), Seed::class.java)
    private val scrips = gson.fromJson(File(seedDir, "scrips.json").readText(), Array<ScripSeed>::class.java)

    /** Each user's choice of key indices (scrip codes, in order); a user without one sees the seed's. */
    private val keyIndices = mutableMapOf<String, List<Int>>()

    class MarketsSeed(val tabs: List<String>, val about: Map<String, String>, val derivatives: DerivativesSeed, val commodity: DerivativesSeed, val currency: DerivativesSeed)

    /** A derivatives or commodity screen's top tabs (each with its tables and instruments or exchanges), texts, and each contract's day figures. */
    class DerivativesSeed(val tabs: List<Map<String, Any>>, val about: Map<String, String>, val contracts: List<ContractSeed>)

    class ContractSeed(val scripCode: Int, val volume: Long, val openInterest: Long)

    private val markets: MarketsSeed = gson.fromJson(File(seedDir, "markets.json").readText(), MarketsSeed::class.java)

    /** When the day's figures (the bulk deals) were last worked out: when the stand-in read its seed. */
    private val figuresAt = System.currentTimeMillis()

    /**
     * The home's calls: [user] is the clientCode header, empty for a guest. Null for a call that is
     * not the home's.
     */
    fun route(call: String, user: String, query: Map<String, String>, body: String): Pair<Int, Any>? = when (call) {
        "GET /home/sections" -> 200 to if (isCustomer(user)) seed.sections.customer else seed.sections.guest
        "GET /home/data" -> 200 to data(user, query["sections"].orEmpty().split(",").filter { it.isNotEmpty() }, query["tab"].orEmpty(), query["refresh"] == "true")
        "GET /home/movers" -> MOVER_ORDER[query["type"]]?.let { order ->
            val page = query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            200 to movers(query["type"]!!, order, page)
        } ?: (400 to mapOf("code" to "BAD_REQUEST", "message" to "Unknown mover type"))
        "GET /home/fiidii" -> 200 to mapOf("fiiDii" to seed.fiiDii)
        "GET /home/advice" -> 200 to advice(query["category"]?.toIntOrNull() ?: 1)
        "GET /home/keyindices" -> 200 to keyIndicesOf(user)
        "POST /home/keyindices" -> saveKeyIndices(user, gson.fromJson(body, JsonObject::class.java))
        "DELETE /home/keyindices" -> 200 to mapOf("message" to "Your key indices are back to the default")
            .also { keyIndices.remove(user) }
        "GET /market/equity/tabs" -> 200 to mapOf("tabs" to markets.tabs)
        "GET /market/equity" -> equity(query["tab"].orEmpty(), query["sub"].orEmpty(), query["exchange"]?.toIntOrNull() ?: 0)
        "GET /market/derivative/tabs" -> 200 to markets.derivatives.tabs
        "GET /market/derivative" -> derivative(query["tab"].orEmpty(), query["sub"].orEmpty(), query["instrument"].orEmpty())
        "GET /market/commodity/tabs" -> 200 to markets.commodity.tabs
        "GET /market/commodity" -> futures(markets.commodity, "FUTCOM", query["tab"].orEmpty(), query["sub"].orEmpty(), query["exchange"]?.toIntOrNull() ?: -1)
        "GET /market/currency/tabs" -> 200 to markets.currency.tabs
        "GET /market/currency" -> futures(markets.currency, "FUTCUR", query["tab"].orEmpty(), query["sub"].orEmpty(), query["exchange"]?.toIntOrNull() ?: -1)
        else -> null
    }

    private fun data(user: String, sections: List<String>, tab: String, refresh: Boolean): Map<String, Any?> {
        val answer = mutableMapOf<String, Any?>("isRefresh" to refresh)
        for (section in sections) {
            when (section) {
                "KeyIndices" -> answer["keyIndices"] = keyIndicesOf(user)
                "ResearchIdeas" -> answer["researchIdeas"] = advice(1)
                "MarketStatistics" -> answer["marketStatistics"] =
                    movers(tab.takeIf { it in MOVER_ORDER } ?: "Gainers", MOVER_ORDER[tab] ?: MOVER_ORDER.getValue("Gainers"), 1)
                "HotStocks" -> answer["hotStocks"] = mapOf(
                    "title" to seed.hotStocksTitle,
                    "scrips" to seed.market.filter { it.exchangeCode == if (tab == "BSE") 1 else 0 }
                        .sortedByDescending { it.volume }.map { scrip(it.exchangeCode, it.scripCode) }
                )
                "RecentSearches" -> answer["recentSearches"] = mapOf(
                    "title" to seed.recentSearchesTitle,
                    "scrips" to seed.recentSearches[user].orEmpty().map { scrip(it[0], it[1]) }
                )
                "Portfolio", "PortfolioDetails" -> portfolio(user)?.let { answer.putAll(it) }
                "OptionStrategies" -> seed.cardSections["OptionStrategies"]?.let { strategies ->
                    val view = tab.ifEmpty { "Bullish" }
                    answer["optionStrategies"] = mapOf("title" to strategies.title, "cards" to strategies.cards.filter { it["subtitle"] == view })
                }
                else -> seed.cardSections[section]?.let { answer[CARD_FIELDS[section] ?: section.replaceFirstChar { it.lowercase() }] = it }
            }
        }
        return answer
    }

    /** One of the home's indices, for the feed to tick. */
    fun feedScrip(key: FeedServer.Key): FeedServer.Scrip? = seed.indices
        .firstOrNull { it.exchangeCode == key.exchangeCode && it.scripCode == key.scripCode }
        ?.let { FeedServer.Scrip(it.exchangeCode, it.scripCode, it.symbol, it.previousClose, 0.05) }

    /** A scrip's snapshot: name and previous close from the scrip master (or the home's indices), last price from the home's market data. */
    private fun scrip(exchangeCode: Int, scripCode: Int): Map<String, Any> {
        val index = seed.indices.firstOrNull { it.exchangeCode == exchangeCode && it.scripCode == scripCode }
        val master = scrips.firstOrNull { it.exchangeCode == exchangeCode && it.scripCode == scripCode }
        val previousClose = master?.previousClose ?: index?.previousClose ?: 0.0
        val last = seed.market.firstOrNull { it.exchangeCode == exchangeCode && it.scripCode == scripCode }?.lastPrice
            ?: index?.lastPrice ?: previousClose
        return mapOf(
            "exchangeCode" to exchangeCode, "scripCode" to scripCode,
            "symbol" to (master?.symbol ?: index?.symbol ?: scripCode.toString()),
            "lastPrice" to last, "previousClose" to previousClose
        )
    }

    private fun change(it: MarketSeed): Double {
        val close = scrip(it.exchangeCode, it.scripCode)["previousClose"] as Double
        return if (close == 0.0) 0.0 else (it.lastPrice - close) / close
    }

    /** The movers of [type], ten a page, in the measure's order. */
    private fun movers(type: String, order: (HomeRoutes, List<MarketSeed>) -> List<MarketSeed>, page: Int) = mapOf(
        "moverType" to type,
        "movers" to order(this, seed.market).drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { scrip(it.exchangeCode, it.scripCode) }
    )

    /**
     * One equity markets table: price movers of the asked exchange by measure, the indices of NSE or
     * BSE, or the sectors (the scrip master's equity scrips grouped by sector) by name or by move.
     */
    private fun equity(tab: String, sub: String, exchange: Int): Pair<Int, Any> {
        val rows: List<Map<String, Any>> = when (tab) {
            "Price" -> MOVER_ORDER[sub]?.invoke(this, seed.market.filter { it.exchangeCode == exchange })
                ?.map { scrip(it.exchangeCode, it.scripCode) }
            "Index" -> when (sub) {
                "NSEIndices" -> 0
                "BSEIndices" -> 1
                else -> null
            }?.let { code -> seed.indices.filter { it.exchangeCode == code }.map { scrip(it.exchangeCode, it.scripCode) } }
            "Sector" -> sectors().let { all ->
                when (sub) {
                    "SectorsByName" -> all.sortedBy { it["symbol"] as String }
                    "SectorsByMove" -> all.sortedByDescending { (it["lastPrice"] as Double) / (it["previousClose"] as Double) }
                    else -> null
                }
            }
            else -> null
        } ?: return 400 to mapOf("code" to "BAD_REQUEST", "message" to "Unknown markets table")
        val answer = mutableMapOf<String, Any>("tab" to tab, "sub" to sub, "rows" to rows, "about" to markets.about[tab].orEmpty())
        if (sub == "BulkDeal") answer["updatedAt"] = figuresAt
        return 200 to answer
    }

    /**
     * One derivatives table: the scrip master's NSE F&O contracts of the asked instrument (which must
     * belong to the asked top tab), at their live prices, ordered by the asked measure.
     */
    private fun derivative(tab: String, sub: String, instrument: String): Pair<Int, Any> {
        val known = markets.derivatives.tabs.firstOrNull { it["key"] == tab }
            ?.let { (it["instruments"] as List<*>).any { i -> (i as Map<*, *>)["name"] == instrument } } == true
        val order = DERIVATIVE_ORDER[sub]
        if (!known || order == null) return 400 to mapOf("code" to "BAD_REQUEST", "message" to "Unknown markets table")
        val rows = scrips.filter { it.exchangeCode == NSEFO_CODE && it.instrument == instrument }.map { contract ->
            val figures = markets.derivatives.contracts.firstOrNull { it.scripCode == contract.scripCode }
            DerivativeRow(contract, livePrice(contract.exchangeCode, contract.scripCode) ?: contract.previousClose ?: 0.0,
                figures?.volume ?: 0, figures?.openInterest ?: 0)
        }
        return 200 to mapOf("tab" to tab, "sub" to sub, "rows" to order(rows).map { it.toMap() }, "about" to markets.derivatives.about[tab].orEmpty())
    }

    /**
     * One commodity or currency table: the scrip master's futures of [instrument] on the asked exchange
     * (which must belong to the asked top tab of [screen]), at their live prices, ordered by the asked measure.
     */
    private fun futures(screen: DerivativesSeed, instrument: String, tab: String, sub: String, exchange: Int): Pair<Int, Any> {
        val known = screen.tabs.firstOrNull { it["key"] == tab }
            ?.let { (it["exchanges"] as List<*>).any { e -> ((e as Map<*, *>)["code"] as Number).toInt() == exchange } } == true
        val order = DERIVATIVE_ORDER[sub]
        if (!known || order == null) return 400 to mapOf("code" to "BAD_REQUEST", "message" to "Unknown markets table")
        val rows = scrips.filter { it.exchangeCode == exchange && it.instrument == instrument }.map { contract ->
            val figures = screen.contracts.firstOrNull { it.scripCode == contract.scripCode }
            DerivativeRow(contract, livePrice(contract.exchangeCode, contract.scripCode) ?: contract.previousClose ?: 0.0,
                figures?.volume ?: 0, figures?.openInterest ?: 0)
        }
        return 200 to mapOf("tab" to tab, "sub" to sub, "rows" to order(rows).map { it.toMap() }, "about" to screen.about[tab].orEmpty())
    }

    /** A contract at its live price with its day figures. */
    private class DerivativeRow(val contract: ScripSeed, val lastPrice: Double, val volume: Long, val openInterest: Long) {
        val previousClose get() = contract.previousClose ?: 0.0
        val move get() = if (previousClose == 0.0) 0.0 else (lastPrice - previousClose) / previousClose

        /** The row as the screens read it: the contract named by its underlying, expiry and, for an option, strike and side. */
        fun toMap() = mapOf(
            "exchangeCode" to contract.exchangeCode, "scripCode" to contract.scripCode,
            "symbol" to listOfNotNull(
                contract.symbol, contract.expiry?.let { EXPIRY_LABEL.format(java.time.LocalDate.parse(it)) },
                contract.strike?.let { if (it % 1 == 0.0) it.toLong().toString() else it.toString() },
                contract.optionType ?: "FUT"
            ).joinToString(" "),
            "lastPrice" to lastPrice, "previousClose" to previousClose
        )
    }

    /** Each sector of the scrip master's NSE scrips (each company once): the sum of its scrips' last prices and of their previous closes. */
    private fun sectors() = scrips.filter { it.sector != null && it.exchangeCode == 0 }.groupBy { it.sector!! }.map { (sector, members) ->
        val priced = members.map { scrip(it.exchangeCode, it.scripCode) }
        mapOf(
            "exchangeCode" to 0, "scripCode" to 0, "symbol" to sector,
            "lastPrice" to priced.sumOf { it["lastPrice"] as Double }, "previousClose" to priced.sumOf { it["previousClose"] as Double }
        )
    }

    /** Research ideas of a category: 1 every idea, 2 short term, 3 long term. */
    private fun advice(category: Int) = mapOf("ideas" to seed.ideas
        .filter { category == 1 || it.tab == if (category == 2) "Short Term" else "Long Term" }
        .map { mapOf("scrip" to scrip(it.exchangeCode, it.scripCode), "tab" to it.tab, "call" to it.call, "target" to it.target) })

    private fun keyIndicesOf(user: String) = mapOf(
        "chosen" to (keyIndices[user] ?: seed.defaultKeyIndices).mapNotNull { code -> seed.indices.firstOrNull { it.scripCode == code } }
            .map { scrip(it.exchangeCode, it.scripCode) },
        "available" to seed.indices.map { scrip(it.exchangeCode, it.scripCode) }
    )

    private fun saveKeyIndices(user: String, request: JsonObject): Pair<Int, Any> {
        val codes = request.getAsJsonArray("scripCodes")?.map { it.asInt }.orEmpty()
        return when {
            codes.isEmpty() -> 400 to mapOf("code" to "BAD_REQUEST", "message" to "Choose at least one index")
            codes.any { code -> seed.indices.none { it.scripCode == code } } -> 400 to mapOf("code" to "BAD_REQUEST", "message" to "Unknown index")
            else -> {
                keyIndices[user] = codes.distinct()
                200 to mapOf("message" to "Your ${codes.distinct().size} key indices are saved")
            }
        }
    }

    /** The user's portfolio summary and details, worked out from the shares the user's one record of holdings holds (HoldingsRecord.shares) at the home's prices; null for a guest. */
    private fun portfolio(user: String): Map<String, Any>? {
        if (!isCustomer(user)) return null
        val holdings = record.shares(user)
        val priced = holdings.map { it to scrip(it.exchangeCode, it.scripCode) }
        return mapOf(
            "portfolio" to mapOf(
                "invested" to priced.sumOf { (h, _) -> h.qty * h.avgPrice },
                "current" to priced.sumOf { (h, s) -> h.qty * (s["lastPrice"] as Double) }
            ),
            "portfolioDetails" to mapOf(
                "dayGain" to priced.sumOf { (h, s) -> h.qty * ((s["lastPrice"] as Double) - (s["previousClose"] as Double)) },
                "holdings" to holdings.size
            )
        )
    }

    private companion object {
        const val PAGE_SIZE = 10

        /** The exchange code of NSE's futures and options. */
        const val NSEFO_CODE = 2

        val EXPIRY_LABEL: java.time.format.DateTimeFormatter = java.time.format.DateTimeFormatter.ofPattern("dd MMM yy", java.util.Locale.US)

        /** Each derivatives table's contracts, in its measure's order. */
        val DERIVATIVE_ORDER: Map<String, (List<DerivativeRow>) -> List<DerivativeRow>> = mapOf(
            "Gainers" to { rows -> rows.filter { it.move > 0 }.sortedByDescending { it.move } },
            "Losers" to { rows -> rows.filter { it.move < 0 }.sortedBy { it.move } },
            "MostActive" to { rows -> rows.sortedByDescending { it.volume } },
            "OpenInterest" to { rows -> rows.sortedByDescending { it.openInterest } }
        )

        /** Where a card section's data goes in the home data, where its field is not its key with a small first letter. */
        val CARD_FIELDS = mapOf(
            "Banner1" to "banners1", "Banner2" to "banners2", "MoreProductExplorer" to "moreProducts",
            "PopularInvestment" to "popularInvestments"
        )

        /** Each mover type's list, in its measure's order. */
        val MOVER_ORDER: Map<String, (HomeRoutes, List<MarketSeed>) -> List<MarketSeed>> = mapOf(
            "Gainers" to { r, m -> m.filter { r.change(it) > 0 }.sortedByDescending { r.change(it) } },
            "Losers" to { r, m -> m.filter { r.change(it) < 0 }.sortedBy { r.change(it) } },
            "ActiveByVolume" to { _, m -> m.sortedByDescending { it.volume } },
            "ActiveByValue" to { _, m -> m.sortedByDescending { it.volume * it.lastPrice } },
            "YearHigh" to { _, m -> m.sortedByDescending { it.lastPrice / it.yearHigh } },
            "YearLow" to { _, m -> m.sortedBy { it.lastPrice / it.yearLow } },
            "OnlyBuyers" to { _, m -> m.filter { it.sellQty == 0L }.sortedByDescending { it.buyQty } },
            "OnlySellers" to { _, m -> m.filter { it.buyQty == 0L }.sortedByDescending { it.sellQty } },
            "BulkDeal" to { _, m -> m.filter { it.deal == "Bulk" }.sortedByDescending { it.volume } },
            "BlockDeal" to { _, m -> m.filter { it.deal == "Block" }.sortedByDescending { it.volume } }
        )
    }

    /** The products of the asked section, in seed order; 404 for a section with none. */
    fun products(query: Map<String, String>): Pair<Int, Any> {
        val items = seed.products.filter { it.section == query["section"] }
            .map { mapOf("title" to it.title, "description" to it.description, "pageId" to it.pageId) }
        return if (items.isEmpty()) 404 to mapOf("code" to "NOT_FOUND", "message" to "No products in this section")
        else 200 to mapOf("items" to items)
    }

    /** The portfolio start page's sections. */
    fun portfolioSections(): Pair<Int, Any> = 200 to seed.portfolioDayZero.sections

    /** The data of the asked sections (comma-separated keys); a section not asked for is null. */
    fun portfolioData(query: Map<String, String>): Pair<Int, Any> {
        val asked = query["sections"].orEmpty().split(",")
        val day0 = seed.portfolioDayZero
        return 200 to mapOf(
            "pager" to day0.cards.takeIf { "holdings" in asked },
            "holdingsData" to mapOf("basketId" to day0.basketId).takeIf { "baskets" in asked }
        )
    }
}
