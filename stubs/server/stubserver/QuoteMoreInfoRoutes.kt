// The stand-in's stock detail calls (the quote's "details" tabs): every answer is worked out from
// the seed (stubs/server/seed/quote_moreinfo.json, one entry a company keyed by trade symbol) and
// the feed's live price: statements and their ratios from the seeded figures, returns and moving
// averages from the seeded daily closes, volumes from the seeded daily trades.
package stubserver

import com.google.gson.Gson
import java.io.File
import kotlin.math.round

class QuoteMoreInfoRoutes(seedDir: File, private val feed: FeedServer) {

    class Fact(val label: String, val value: String)
    class SwotPart(val title: String, val points: List<String>)
    class Statement(
        val periods: List<String>, val revenue: List<Double>, val expenses: List<Double>, val otherIncome: List<Double>, val tax: List<Double>
    )
    class DayTrades(val volume: Long, val delivered: Long)
    class Article(val id: Int, val type: String, val title: String, val description: String, val dateTime: Long)

    class Company(
        val exchangeCode: Int, val scripCode: Int, val name: String, val industry: String, val chairman: String,
        val sharesCrore: Double, val bookValue: Double, val closes: List<Double>, val volumes: List<DayTrades>,
        val directors: List<Fact>, val background: List<Fact>, val swot: List<SwotPart>, val financials: Map<String, Statement>,
        val corporateActions: Map<String, List<Map<String, Any>>>, val news: List<Article>, val research: List<Map<String, Any>>,
        val mfHoldings: List<Map<String, Any>>, val peers: List<String>
    )

    private class Seed(val companies: Map<String, Company>)

    private val companies = Gson().fromJson(File(seedDir, "quote_moreinfo.json").readText(), Seed::class.java).companies
    private val scrips = Gson().fromJson(File(seedDir, "scrips.json").readText(), Array<QuoteRoutes.Scrip>::class.java).toList()

    /** The answer to [call] ("METHOD /path"), or null when it is no call of these. */
    fun route(call: String, query: Map<String, String>): Pair<Int, Any>? {
        if (!call.startsWith("GET /StockDetail/") || call == "GET /StockDetail/KeyIndicators") return null
        val symbol = query["tradeSymbol"] ?: symbolOf(query["exchangeCode"]?.toIntOrNull(), query["scripCode"]?.toIntOrNull())
        val company = symbol?.let { companies[it] } ?: return 404 to mapOf("code" to "NOT_FOUND", "message" to "No details of this scrip")
        return when (call) {
            "GET /StockDetail/Swot" -> 200 to company.swot
            "GET /StockDetail/Financial/Summary" -> summary(company)
            "GET /StockDetail/Financial" -> company.financials[query["type"]]?.let { 200 to mapOf("rows" to rows(company, it)) } ?: badType()
            "GET /StockDetail/KeyRatios" -> keyRatios(company, query["type"])
            "GET /StockDetail/News/Types" -> 200 to company.news.groupingBy { it.type }.eachCount().map { mapOf("type" to it.key, "count" to it.value) }
            "GET /StockDetail/News" -> 200 to company.news.filter { it.type == query["type"] }.map {
                mapOf("id" to it.id, "title" to it.title, "description" to it.description, "category" to it.type, "dateTime" to it.dateTime, "sentiment" to "neutral")
            }
            "GET /StockDetail/Peers" -> 200 to company.peers.mapNotNull { peer -> companies[peer]?.let { mapOf("name" to it.name, "tradeSymbol" to peer) } }
            "GET /StockDetail/PeerComparison" -> 200 to comparison(company)
            "GET /StockDetail/CorporateActions" -> company.corporateActions[query["type"]]?.let { 200 to it } ?: badType()
            "GET /StockDetail/Performance" -> 200 to performance(symbol, company)
            "GET /StockDetail/MovingAverage" -> 200 to MOVING_AVERAGE_DAYS.filter { it <= company.closes.size }.map { days ->
                val average = company.closes.takeLast(days).average()
                mapOf("days" to days, "average" to round2(average), "priceAbove" to (price(company) > average))
            }
            "GET /StockDetail/Volumes" -> 200 to VOLUME_DAYS.filter { it <= company.volumes.size }.map { days ->
                val trades = company.volumes.takeLast(days)
                val volume = trades.sumOf { it.volume }
                mapOf("days" to days, "averageVolume" to volume / days, "deliveryPercent" to round2(trades.sumOf { it.delivered } * 100.0 / volume))
            }
            "GET /StockDetail/ResearchReport" -> 200 to company.research
            "GET /StockDetail/MutualFundsCompanyWiseHolding" -> 200 to company.mfHoldings
            "GET /StockDetail/CompanyInfo" -> 200 to mapOf(
                "name" to company.name, "industry" to company.industry, "chairman" to company.chairman,
                "directors" to company.directors, "background" to company.background
            )
            else -> 404 to mapOf("code" to "NOT_FOUND", "message" to "No such call")
        }
    }

    /** The trade symbol of a scrip named by its codes: the seed's own codes first, then the scrip master's. */
    private fun symbolOf(exchangeCode: Int?, scripCode: Int?): String? =
        companies.entries.firstOrNull { it.value.exchangeCode == exchangeCode && it.value.scripCode == scripCode }?.key
            ?: scrips.firstOrNull { it.exchangeCode == exchangeCode && it.scripCode == scripCode }?.symbol

    /** The live price, or the last seeded close for a scrip the feed does not serve. */
    private fun price(company: Company) = feed.lastPrice(FeedServer.Key(company.exchangeCode, company.scripCode)) ?: company.closes.last()

    private fun operatingProfit(s: Statement, i: Int) = s.revenue[i] - s.expenses[i]
    private fun netProfit(s: Statement, i: Int) = operatingProfit(s, i) + s.otherIncome[i] - s.tax[i]
    private fun eps(company: Company, s: Statement, i: Int) = netProfit(s, i) / (company.sharesCrore)

    /** A statement's lines in the app's order (revenue, expenses, operating profit, net profit, EPS), each by period. */
    private fun rows(company: Company, s: Statement): List<Map<String, Any>> {
        val lines = listOf<(Int) -> Double>(
            { s.revenue[it] }, { s.expenses[it] }, { operatingProfit(s, it) }, { netProfit(s, it) }, { eps(company, s, it) }
        )
        return lines.map { line -> mapOf("values" to s.periods.indices.map { mapOf("period" to s.periods[it], "value" to round2(line(it))) }) }
    }

    /** The latest year against the one before: each line's figure and its growth. */
    private fun summary(company: Company): Pair<Int, Any> {
        val s = company.financials["Annual"]?.takeIf { it.periods.size >= 2 } ?: return 404 to mapOf("code" to "NO_DATA", "message" to "No two years of figures")
        val lines = listOf<Pair<String, (Int) -> Double>>(
            "Revenue" to { s.revenue[it] }, "Operating profit" to { operatingProfit(s, it) }, "Net profit" to { netProfit(s, it) },
            "EPS" to { eps(company, s, it) }
        )
        return 200 to mapOf(
            "summary" to "${s.periods[0]} against ${s.periods[1]}",
            "summaries" to lines.map { (label, line) -> mapOf("label" to label, "value" to round2(line(0)), "growth" to growth(line(0), line(1))) }
        )
    }

    private fun keyRatios(company: Company, type: String?): Pair<Int, Any> {
        val s = company.financials["Annual"]?.takeIf { it.periods.isNotEmpty() } ?: return 404 to mapOf("code" to "NO_DATA", "message" to "No yearly figures")
        val price = price(company)
        val ratios = when (type) {
            "Valuation" -> listOf(
                "P/E" to round2(price / eps(company, s, 0)), "P/B" to round2(price / company.bookValue),
                "Market cap (Cr)" to round2(price * company.sharesCrore)
            )
            "Profitability" -> listOf(
                "Operating margin (%)" to round2(operatingProfit(s, 0) * 100 / s.revenue[0]),
                "Net margin (%)" to round2(netProfit(s, 0) * 100 / s.revenue[0]),
                "ROE (%)" to round2(netProfit(s, 0) * 100 / (company.bookValue * company.sharesCrore))
            )
            "Growth" -> if (s.periods.size < 2) emptyList() else listOf(
                "Revenue growth (%)" to growth(s.revenue[0], s.revenue[1]), "Profit growth (%)" to growth(netProfit(s, 0), netProfit(s, 1))
            )
            else -> return badType()
        }
        return 200 to ratios.map { (label, value) -> mapOf("label" to label, "value" to value.toString()) }
    }

    private fun comparison(company: Company): Map<String, Any> {
        val s = company.financials["Annual"]
        val price = price(company)
        val eps = if (s == null || s.periods.isEmpty()) 0.0 else round2(eps(company, s, 0))
        val roe = if (s == null || s.periods.isEmpty()) 0.0 else round2(netProfit(s, 0) * 100 / (company.bookValue * company.sharesCrore))
        return mapOf(
            "title" to company.name, "exchangeCode" to company.exchangeCode, "scripCode" to company.scripCode,
            "financials" to mapOf("lastPrice" to price, "eps" to eps, "bookValue" to company.bookValue, "sharesCrore" to company.sharesCrore, "roe" to roe),
            "change" to round2(price - company.closes.last())
        )
    }

    /** The price change over [sessions] sessions, per cent, from the seeded closes and the live price. */
    private fun returnOver(company: Company, sessions: Int): Double? =
        company.closes.getOrNull(company.closes.size - sessions)?.let { growth(price(company), it) }

    private fun performance(symbol: String, company: Company): Map<String, Any> {
        val returns = RETURN_PERIODS.mapNotNull { (period, sessions) -> returnOver(company, sessions)?.let { mapOf("period" to period, "returnPercent" to it) } }
        val sector = companies.filter { it.value.industry == company.industry }
            .mapNotNull { (peer, it) -> returnOver(it, it.closes.size)?.let { r -> mapOf("symbol" to peer, "returnPercent" to r) } }
        return mapOf("topFive" to sector, "stockReturnText" to if (returns.isEmpty()) "" else "$symbol returns", "returns" to returns)
    }

    private fun growth(now: Double, before: Double) = if (before == 0.0) 0.0 else round2((now - before) * 100 / before)

    private fun badType(): Pair<Int, Any> = 400 to mapOf("code" to "BAD_TYPE", "message" to "No such kind")

    private fun round2(value: Double) = round(value * 100) / 100

    private companion object {
        val MOVING_AVERAGE_DAYS = listOf(5, 10, 20, 50)
        val VOLUME_DAYS = listOf(1, 5, 20)
        val RETURN_PERIODS = listOf("1W" to 5, "1M" to 21, "3M" to 60)
    }
}
