// The stand-in's portfolio calls: each customer's holdings (equity, mutual funds, alternate assets,
// structured products, PMS schemes, corporate events), kept in memory per user and seeded from
// stubs/server/seed/portfolio.json; equity prices come from the scrip master (scrips.json).
package stubserver

import com.google.gson.Gson
import java.io.File

class PortfolioRoutes(seedDir: File) {

    class Asset(val id: String?, val name: String, val type: String?, val invested: Double, val currentValue: Double,
                val maturity: String?, val startDate: String?)

    class Holdings(val pms: List<Asset>?, val structured: List<Asset>?, val alternate: List<Asset>?)

    class Seed(val users: Map<String, Holdings>)

    private val gson = Gson()
    private val seed = gson.fromJson(File(seedDir, "portfolio.json").readText(), Seed::class.java)

    /** The answer to [call] ("METHOD /path") for the customer [user], or null when it is no call of these. */
    fun route(call: String, user: String, query: Map<String, String>, body: String): Pair<Int, Any>? {
        val mine = seed.users[user]
        return when (call) {
            "GET /Portfolio/PMSDetail" -> {
                val schemes = mine?.pms.orEmpty()
                val id = query["id"] ?: return 200 to schemes.map { it.json() }
                schemes.firstOrNull { it.id == id }?.let { 200 to it.details() } ?: notFound()
            }
            "GET /Portfolio/StructuredProduct" -> 200 to mine?.structured.orEmpty().map { it.json() + it.details() }
            else -> null
        }
    }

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
}
