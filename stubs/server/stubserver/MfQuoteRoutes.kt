// The stand-in's scheme detail calls of the mutual-fund quote: the scheme's options, its NAV chart by span, its dividends,
// portfolio, peers, AUM movement, news and company facts, computed from the schemes and NAVs of
// stubs/server/seed/mf.json and the per-scheme facts of stubs/server/seed/mf_details.json.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlin.math.roundToInt

class MfQuoteRoutes(seedDir: File) {

    class Holding(val name: String, val sector: String, val assetClass: String, val weight: Double)

    class Details(
        val amcName: String, val iconUrl: String, val fundManager: String, val launchDate: String, val benchmark: String,
        val risk: String, val exitLoad: String, val lockIn: String, val expenseRatio: Double, val plan: String,
        val options: List<String>, val aum: List<List<Any>>, val holdings: List<Holding>, val dividends: List<List<Any>>,
        val news: List<Map<String, String>>
    )

    private val gson = Gson()
    private val schemes = gson.fromJson(File(seedDir, "mf.json").readText(), MfRoutes.Seed::class.java).schemes
    private val details: Map<String, Details> = gson.fromJson(File(seedDir, "mf_details.json").readText(),
        object : TypeToken<Map<String, Details>>() {}.type)

    /** The schemes each customer asked to be sent on WhatsApp. */
    private val whatsAppRequests = mutableMapOf<String, MutableSet<String>>()

    private fun byIsin(isin: String?) = schemes.firstOrNull { it.isin == isin }

    /** The answer to [call] ("METHOD /path") for the customer [user], or null when it is no call of these. */
    fun route(call: String, user: String, query: Map<String, String>, body: String): Pair<Int, Any>? {
        if (call == "GET /mf/quote/Details") {
            val s = schemes.firstOrNull { it.schemeCode == query["schemeCode"] } ?: return 404 to error("Unknown scheme")
            return 200 to schemeOf(s)
        }
        if (call == "GET /mf/quote/ChartTenures" || call == "GET /mf/quote/NavHistory") {
            val s = schemes.firstOrNull { it.schemeCode == query["schemeCode"] } ?: return 404 to error("Unknown scheme")
            val spans = CHART_SPANS.filter { it.value < s.navs.size }
            if (call.endsWith("ChartTenures")) return 200 to spans.map { (code, months) -> mapOf("code" to code, "name" to spanName(months)) }
            val months = spans[query["tenure"]] ?: return 400 to error("No NAVs for ${query["tenure"]}")
            return 200 to s.navs.takeLast(months + 1).map { mapOf("date" to it[0], "nav" to it[1]) }
        }
        if (call == "POST /mf/quote/InvestViaWhatsApp") {
            val isin = gson.fromJson(body, JsonObject::class.java)?.get("isin")?.asString
            val s = byIsin(isin) ?: return 404 to error("Unknown scheme")
            val fresh = whatsAppRequests.getOrPut(user) { mutableSetOf() }.add(s.isin)
            return 200 to mapOf("message" to if (fresh) "The details of ${s.schemeName} will reach you on WhatsApp"
                else "The details of ${s.schemeName} were already sent to you on WhatsApp")
        }
        if (!call.startsWith("GET /mf/quote/")) return null
        val s = byIsin(query["isin"])
        val d = s?.let { details[it.schemeCode] }
        return when (call.removePrefix("GET /mf/quote/")) {
            "Dividends" -> d?.let { 200 to it.dividends.map { (date, amount) -> dividend(s, date as String, (amount as Number).toDouble()) } }
            "Portfolio" -> d?.let { 200 to portfolio(it.holdings) }
            "Peers" -> d?.let {
                200 to mapOf("model" to peer(s), "funds" to schemes.filter { o -> o.navs.size > 1 && o.isin != s.isin }
                    .sortedBy { o -> if (o.category == s.category) 0 else 1 }
                    .map { o -> mapOf("isin" to o.isin, "schemeCode" to o.schemeCode, "name" to o.schemeName) })
            }
            "Peer" -> d?.let { 200 to peer(s) }
            "AumMovement" -> d?.let { 200 to it.aum.map { (date, aum) -> mapOf("date" to date, "aum" to aum) } }
            "News" -> d?.let { 200 to mapOf("title" to "News on ${s.schemeName}", "newsList" to it.news.sortedByDescending { n -> n["date"] }) }
            "CompanyInfo" -> d?.let {
                200 to mapOf("iconUrl" to it.iconUrl, "companyName" to it.amcName, "schemeName" to s.schemeName,
                    "fundManager" to it.fundManager, "launchDate" to it.launchDate, "benchmark" to it.benchmark, "riskLevel" to it.risk,
                    "schemeTerms" to mapOf("minInvestment" to "₹%,.0f".format(s.minLumpsum), "lockingPeriod" to it.lockIn, "exitLoad" to it.exitLoad))
            }
            else -> return null
        } ?: (404 to error("Unknown scheme"))
    }

    /** The scheme with the plan and options it is offered in. */
    private fun schemeOf(s: MfRoutes.Scheme) = mapOf(
        "isin" to s.isin, "schemeCode" to s.schemeCode, "schemeType" to s.fundType(), "schemeName" to s.schemeName,
        "options" to mapOf("options" to details[s.schemeCode]?.options.orEmpty()), "planName" to details[s.schemeCode]?.plan.orEmpty(),
        "isDirectPlan" to (details[s.schemeCode]?.plan == "Direct")
    )

    /** A dividend paid on [date], with the NAV of the month it was paid in. */
    private fun dividend(s: MfRoutes.Scheme, date: String, amount: Double) = mapOf(
        "recordDate" to date, "dividendPerUnit" to amount,
        "nav" to (s.navs.lastOrNull { (it[0] as String) <= date } ?: s.navs.first())[1]
    )

    /** The holdings by weight, and their weights summed by asset class and by sector. */
    private fun portfolio(holdings: List<Holding>): Map<String, Any> {
        fun shares(by: (Holding) -> String) = mapOf("items" to holdings.groupBy(by)
            .map { (name, list) -> mapOf("name" to name, "weight" to round2(list.sumOf { it.weight })) }
            .sortedByDescending { it["weight"] as Double })
        return mapOf("allocation" to shares { it.assetClass }, "sector" to shares { it.sector },
            "holding" to mapOf("items" to holdings.sortedByDescending { it.weight }.map { mapOf("name" to it.name, "weight" to it.weight) }))
    }

    /** The scheme's figures a peer comparison sets side by side: returns over the years its NAVs cover. */
    private fun peer(s: MfRoutes.Scheme): Map<String, Any?> {
        fun returnOver(months: Int) = if (s.navs.size > months) round2((s.nav / s.navAt(months) - 1) * 100) else null
        val d = details[s.schemeCode]
        return mapOf("header" to mapOf(
            "title" to s.schemeName, "isin" to s.isin, "nav" to s.nav, "return1y" to returnOver(12), "return3y" to returnOver(36),
            "return5y" to returnOver(60), "aumCr" to d?.aum?.lastOrNull()?.get(1), "expenseRatio" to d?.expenseRatio, "rating" to s.rating
        ))
    }

    private fun error(message: String) = mapOf("code" to "INVALID", "message" to message)

    private fun round2(v: Double) = (v * 100).roundToInt() / 100.0

    /** "6 months", "1 year", "3 years"… */
    private fun spanName(months: Int) = if (months < 12) "$months months" else (months / 12).let { if (it == 1) "1 year" else "$it years" }

    private companion object {
        /** The spans the NAV chart offers, by code and their months, where the NAV history covers them. */
        val CHART_SPANS = linkedMapOf("6M" to 6, "1Y" to 12, "3Y" to 36, "5Y" to 60)
    }
}
