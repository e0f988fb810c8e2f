// The stand-in's quote calls: a scrip's details worked out from the scrip master
// (stubs/server/seed/scrips.json) and its live price from the feed, and the plain pages the quote
// screens show in a web view.
package stubserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import java.io.File
import kotlin.math.round

class QuoteRoutes(seedDir: File, private val baseUrl: () -> String, private val feed: FeedServer) {

    class Scrip(
        val exchangeCode: Int, val scripCode: Int, val symbol: String, val previousClose: Double, val tickSize: Double,
        val name: String?, val series: String?, val instrument: String?, val lotSize: Int?, val expiry: String?,
        val strike: Double?, val optionType: String?, val sector: String?, val isin: String?,
        val quality: Float?, val valuation: Float?, val finTrend: Float?, val couponRate: Double?, val maturity: String?
    )

    private val scrips = Gson().fromJson(File(seedDir, "scrips.json").readText(), Array<Scrip>::class.java).toList()

    private fun find(query: Map<String, String>): Scrip? {
        val exchange = query["exchangeCode"]?.toIntOrNull()
        val code = query["scripCode"]?.toIntOrNull()
        return scrips.firstOrNull { it.exchangeCode == exchange && it.scripCode == code }
    }

    private fun lastPrice(scrip: Scrip) = feed.lastPrice(FeedServer.Key(scrip.exchangeCode, scrip.scripCode)) ?: scrip.previousClose

    /** The answer to [call] ("METHOD /path"), or null when it is no call of these. */
    fun route(call: String, query: Map<String, String>): Pair<Int, Any>? = when (call) {
        "GET /StockDetail/KeyIndicators" -> find(query)?.let {
            200 to mapOf("url" to baseUrl() + "pages/keyindicators?exchangeCode=${it.exchangeCode}&scripCode=${it.scripCode}")
        } ?: notFound()
        "GET /Quote/Index/Detail" -> find(query)?.takeIf { it.instrument == "INDEX" }?.let { 200 to indexDetail(it) } ?: notFound()
        "GET /Quote/Index/Trendline" -> find(query)?.let { trendline(it, query["range"].orEmpty()) } ?: notFound()
        "GET /Quote" -> find(query)?.let { 200 to quotePage(it) } ?: notFound()
        "GET /Quote/Cash" -> find(query)?.let { scrip ->
            200 to mapOf("name" to (scrip.name ?: scrip.symbol), "exchanges" to family(scrip).filter { it.instrument == "EQ" }.map { quote(it) })
        } ?: notFound()
        "GET /Quote/Detail" -> find(query)?.let { 200 to detail(it) } ?: notFound()
        "GET /Quote/Futures" -> find(query)?.let { futures(it) } ?: notFound()
        "GET /Quote/Options" -> find(query)?.let { options(it) } ?: notFound()
        "GET /Quote/OptionChain" -> find(query)?.let { optionChain(it) } ?: notFound()
        "GET /Quote/Bonds" -> find(query)?.takeIf { it.instrument == "BOND" }?.let { bond ->
            200 to mapOf("name" to (bond.name ?: bond.symbol), "series" to family(bond).filter { it.instrument == "BOND" }
                .map { scripRef(it) + ("label" to it.series.orEmpty()) })
        } ?: notFound()
        "GET /Quote/SpotScrip" -> find(query)?.let { 200 to quote(it) } ?: notFound()
        "GET /Quote/TrendLine" -> find(query)?.let { trendline(it, "1D") } ?: notFound()
        else -> null
    }

    /** The scrips of the same company: the same symbol on every exchange and segment. */
    private fun family(scrip: Scrip) = scrips.filter { it.symbol == scrip.symbol }

    /**
     * What the quote page shows of a scrip: the tabs its company trades in (cash, futures,
     * options, or a bond alone) and the tab the scrip itself belongs to.
     */
    private fun quotePage(scrip: Scrip): Map<String, Any> {
        val kinds = family(scrip).map { tabOf(it) }.toSet()
        val tabs = listOf("Cash", "Future", "Option", "Bond").filter { it in kinds }
        return mapOf(
            "name" to (scrip.name ?: scrip.symbol), "exchangeCode" to scrip.exchangeCode, "scripCode" to scrip.scripCode,
            "symbol" to scrip.symbol, "tabs" to tabs, "selected" to tabOf(scrip),
            "isTradable" to (scrip.instrument != "INDEX"), "isActive" to (scrip.expiry == null || scrip.expiry >= java.time.LocalDate.now().toString())
        )
    }

    /** What a derivative is written on: the company's share (on NSE where it trades there) or its index; null for a share or index itself. */
    private fun underlying(scrip: Scrip): Scrip? = if (scrip.expiry == null) null else
        family(scrip).filter { it.instrument == "EQ" || it.instrument == "INDEX" }.minByOrNull { it.exchangeCode }

    private fun scripRef(scrip: Scrip) = mapOf("exchangeCode" to scrip.exchangeCode, "scripCode" to scrip.scripCode, "symbol" to scrip.symbol)

    private fun expiryLabel(expiry: String) =
        java.time.LocalDate.parse(expiry).format(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.US))

    /**
     * The company's futures by exchange, nearest expiry first, and the contract opened: the scrip
     * itself when it is a future, else the nearest one; 404 where the company has none.
     */
    private fun futures(scrip: Scrip): Pair<Int, Any> {
        val contracts = family(scrip).filter { tabOf(it) == "Future" }.sortedBy { it.expiry }
        if (contracts.isEmpty()) return 404 to mapOf("code" to "NO_FUTURES", "message" to "No futures for ${scrip.symbol}")
        val opened = contracts.firstOrNull { it == scrip } ?: contracts.first()
        val exchanges = contracts.groupBy { it.exchangeCode }.map { (exchange, list) ->
            mapOf("exchangeCode" to exchange, "expiries" to list.map { scripRef(it) + ("expiry" to expiryLabel(it.expiry!!)) })
        }
        return 200 to mapOf(
            "title" to (scrip.name ?: scrip.symbol), "exchanges" to exchanges, "opened" to scripRef(opened),
            "summary" to "${opened.symbol} FUT ${expiryLabel(opened.expiry!!)}"
        )
    }

    /**
     * The company's options by exchange, expiry (nearest first) and strike, each strike with its
     * call and put; the contract opened (an option itself, else the underlying, whose strike the
     * app picks nearest its price) and the underlying; 404 where the company has none.
     */
    private fun options(scrip: Scrip): Pair<Int, Any> {
        val contracts = family(scrip).filter { tabOf(it) == "Option" }.sortedWith(compareBy({ it.expiry }, { it.strike }))
        if (contracts.isEmpty()) return 404 to mapOf("code" to "NO_OPTIONS", "message" to "No options for ${scrip.symbol}")
        val exchanges = contracts.groupBy { it.exchangeCode }.map { (exchange, byExchange) ->
            mapOf("exchangeCode" to exchange, "expiries" to byExchange.groupBy { it.expiry!! }.map { (expiry, byExpiry) ->
                mapOf("expiry" to expiryLabel(expiry), "strikes" to byExpiry.groupBy { it.strike!! }.map { (strike, pair) ->
                    mapOf(
                        "strikePrice" to strike,
                        "call" to pair.firstOrNull { it.optionType == "CE" }?.let { scripRef(it) },
                        "put" to pair.firstOrNull { it.optionType == "PE" }?.let { scripRef(it) }
                    )
                })
            })
        }
        val option = contracts.firstOrNull { it == scrip }
        val nearest = option ?: contracts.first()
        val selection = mapOf(
            "scrip" to scripRef(option ?: scrip), "exchangeCode" to nearest.exchangeCode, "expiry" to expiryLabel(nearest.expiry!!),
            "optionType" to when (option?.optionType) { "CE" -> "CALL"; "PE" -> "PUT"; else -> "UNDERLYING" },
            "strikePrice" to (option?.strike ?: 0.0)
        )
        val spot = underlying(nearest) ?: scrip
        return 200 to mapOf("title" to (scrip.name ?: scrip.symbol), "exchanges" to exchanges, "selection" to selection, "underlying" to scripRef(spot))
    }

    /**
     * The option chain of the company's options on one exchange and expiry (the option's own when
     * an option is asked for, else the nearest): each strike, lowest first, that lists both a call
     * and a put, with their live quotes, and the underlying's quote; 404 where the company has none.
     */
    private fun optionChain(scrip: Scrip): Pair<Int, Any> {
        val contracts = family(scrip).filter { tabOf(it) == "Option" }.sortedWith(compareBy({ it.expiry }, { it.exchangeCode }))
        if (contracts.isEmpty()) return 404 to mapOf("code" to "NO_OPTIONS", "message" to "No options for ${scrip.symbol}")
        val opened = contracts.firstOrNull { it == scrip } ?: contracts.first()
        val strikes = contracts.filter { it.exchangeCode == opened.exchangeCode && it.expiry == opened.expiry }
            .groupBy { it.strike!! }.toSortedMap().mapNotNull { (strike, pair) ->
                val call = pair.firstOrNull { it.optionType == "CE" } ?: return@mapNotNull null
                val put = pair.firstOrNull { it.optionType == "PE" } ?: return@mapNotNull null
                mapOf("strikePrice" to strike, "call" to quote(call), "put" to quote(put))
            }
        val spot = underlying(opened) ?: scrip
        return 200 to mapOf(
            "title" to "${scrip.symbol} ${expiryLabel(opened.expiry!!)}", "underlying" to quote(spot), "strikes" to strikes
        )
    }

    private fun tabOf(scrip: Scrip) = when {
        scrip.instrument == "BOND" -> "Bond"
        scrip.instrument?.startsWith("FUT") == true -> "Future"
        scrip.instrument?.startsWith("OPT") == true -> "Option"
        else -> "Cash"
    }

    /**
     * The scrip's day figures against the live price (open at the previous close, high and low
     * the widest of the two), its sector, lot and scores; sectorTrend is the sector's mean change
     * over the equities the master holds in it.
     */
    private fun detail(scrip: Scrip): Map<String, Any?> {
        val price = lastPrice(scrip)
        val peers = scrips.filter { it.instrument == "EQ" && it.sector != null && it.sector == scrip.sector }
        val sectorChange = peers.map { (lastPrice(it) - it.previousClose) * 100 / it.previousClose }.average()
        return quote(scrip) + mapOf(
            "sector" to scrip.sector.orEmpty(), "sectorTrend" to if (peers.isEmpty()) 0.0 else round2(sectorChange),
            "open" to scrip.previousClose, "high" to maxOf(price, scrip.previousClose), "low" to minOf(price, scrip.previousClose),
            "lotSize" to (scrip.lotSize ?: 1), "maxLotSize" to OrderState.MAX_QUANTITY, "tickSize" to scrip.tickSize,
            "quality" to (scrip.quality ?: 0f), "valuation" to (scrip.valuation ?: 0f), "finTrend" to (scrip.finTrend ?: 0f),
            "underlying" to underlying(scrip)?.let { scripRef(it) },
            "couponRate" to scrip.couponRate, "maturity" to scrip.maturity, "isin" to scrip.isin
        )
    }

    private val histories = mutableMapOf<String, MutableList<Scrip>>()

    /**
     * SearchScrip and its history for the customer [user]: a search lists the scrips whose symbol
     * starts with the typed text before those whose name holds it (case ignored, by symbol within
     * each), at most [MAX_RESULTS], equities marked as open to a stock SIP; the history holds the
     * scrips last opened from a search, newest first, each once, at most [MAX_HISTORY].
     */
    fun search(call: String, user: String, query: Map<String, String>): Pair<Int, Any>? = when (call) {
        "GET /SearchScrip" -> 200 to search(query["text"].orEmpty().trim()).map { row(it) }
        "GET /SearchScrip/History" -> 200 to histories[user].orEmpty().map { row(it) }
        "POST /SearchScrip/History" -> find(query)?.let { scrip ->
            val history = histories.getOrPut(user) { mutableListOf() }
            history.remove(scrip)
            history.add(0, scrip)
            while (history.size > MAX_HISTORY) history.removeAt(history.size - 1)
            200 to history.map { row(it) }
        } ?: notFound()
        else -> null
    }

    private fun row(scrip: Scrip) = quote(scrip) + ("isStockSIP" to (scrip.instrument == "EQ"))

    private fun search(text: String): List<Scrip> {
        if (text.isEmpty()) return emptyList()
        val bySymbol = scrips.filter { it.symbol.startsWith(text, true) }.sortedBy { it.symbol }
        val byName = scrips.filter { it !in bySymbol && it.name.orEmpty().contains(text, true) }.sortedBy { it.symbol }
        return (bySymbol + byName).take(MAX_RESULTS)
    }

    private fun quote(scrip: Scrip): Map<String, Any> {
        val price = lastPrice(scrip)
        val change = round2(price - scrip.previousClose)
        return mapOf(
            "exchangeCode" to scrip.exchangeCode, "scripCode" to scrip.scripCode, "symbol" to scrip.symbol,
            "name" to (scrip.name ?: scrip.symbol), "lastPrice" to price, "previousClose" to scrip.previousClose,
            "change" to change, "changePercent" to round2(change * 100 / scrip.previousClose)
        )
    }

    /** An index's quote with the equities of its exchange as its constituents. */
    private fun indexDetail(index: Scrip): Map<String, Any> = quote(index) + mapOf(
        "constituents" to scrips.filter { it.exchangeCode == index.exchangeCode && it.instrument == "EQ" }.map { quote(it) }
    )

    /**
     * The price line over [range] (1D, 1W, 1M or 1Y): one point a step, going from the previous
     * close to the live price with a small move of its own at each step.
     */
    private fun trendline(scrip: Scrip, range: String): Pair<Int, Any> {
        val (points, stepMillis) = when (range) {
            "1D" -> 7 to 3_600_000L
            "1W" -> 5 to 86_400_000L
            "1M" -> 22 to 86_400_000L
            "1Y" -> 12 to 30 * 86_400_000L
            else -> return 400 to mapOf("code" to "BAD_RANGE", "message" to "No such range: $range")
        }
        val price = lastPrice(scrip)
        val now = System.currentTimeMillis()
        return 200 to (0 until points).map { i ->
            val along = scrip.previousClose + (price - scrip.previousClose) * i / (points - 1)
            val wiggle = if (i == 0 || i == points - 1) 0.0 else scrip.tickSize * ((i * 7 + scrip.scripCode) % 9 - 4)
            mapOf("time" to now - (points - 1 - i) * stepMillis, "price" to round2(along + wiggle))
        }
    }

    /** The plain pages, served as HTML. */
    operator fun contains(route: String) = route.startsWith("GET /pages/")

    fun respond(exchange: HttpExchange, query: Map<String, String>) {
        val scrip = find(query)
        val (status, page) = when {
            scrip == null -> 404 to "<html><body><p>No such scrip</p></body></html>"
            exchange.requestURI.path == "/pages/keyindicators" -> 200 to keyIndicatorsPage(scrip)
            else -> 404 to "<html><body><p>No such page</p></body></html>"
        }
        val bytes = page.toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** The scrip's price against its previous close, and what trades on it. */
    private fun keyIndicatorsPage(scrip: Scrip): String {
        val price = lastPrice(scrip)
        val change = round2(price - scrip.previousClose)
        val derivatives = scrips.filter { it.symbol == scrip.symbol && it.expiry != null }
        val rows = listOf(
            "Last price" to "%.2f".format(price),
            "Previous close" to "%.2f".format(scrip.previousClose),
            "Change" to "%.2f (%.2f%%)".format(change, change * 100 / scrip.previousClose),
            "Lot size" to (scrip.lotSize ?: 1).toString(),
            "Futures" to derivatives.count { it.strike == null }.toString(),
            "Options" to derivatives.count { it.strike != null }.toString()
        ).joinToString("") { (label, value) -> "<tr><td>$label</td><td>$value</td></tr>" }
        return "<html><head><title>${scrip.symbol}</title></head><body><h1>${scrip.name ?: scrip.symbol}</h1>" +
            "<table>$rows</table></body></html>"
    }

    private fun notFound(): Pair<Int, Any> = 404 to mapOf("code" to "NOT_FOUND", "message" to "No such scrip")

    private fun round2(value: Double) = round(value * 100) / 100

    private companion object {
        const val MAX_RESULTS = 20
        const val MAX_HISTORY = 10
    }
}
