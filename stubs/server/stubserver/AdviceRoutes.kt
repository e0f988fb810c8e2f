// The stand-in's advice calls: how the broker's closed advice calls have done, worked out from the
// calls in stubs/server/seed/advice.json (each with its side, entry and exit price); the advice
// page's tabs (assets, their categories and sub-categories), a tab's calls with how its closed
// calls have done, and the report of a category's closed calls.
package stubserver

import com.google.gson.Gson
import java.io.File
import java.util.Locale

class AdviceRoutes(seedDir: File) {

    class ClosedCall(val symbol: String, val category: String, val action: String, val entry: Double, val exit: Double) {
        /** The call's return: a buy gains when the price rose, a sell when it fell. */
        val gain: Double get() = (if (action == "SELL") entry - exit else exit - entry) / entry
    }

    class SubCategory(val name: String)

    class Category(val name: String, val subCategories: List<SubCategory>)

    class Asset(val name: String, val categories: List<Category>)

    /** A call of one tab: [subCategory] for a category that has them, else [intraday] tells its tab. */
    class Call(
        val date: String, val asset: String, val category: String, val subCategory: String, val intraday: Boolean,
        val symbol: String, val expiry: String, val strike: String, val type: String, val action: String, val state: String,
        val entry: Double, val target: Double, val stopLoss: Double, val exit: Double?, val exchangeCode: Int, val scripCode: Int
    ) {
        /** The closed call's return in percent: a buy gains when the price rose, a sell when it fell. */
        val gain: Double? get() = exit?.let { (if (action == "SELL") entry - it else it - entry) * 100 / entry }
    }

    class Seed(val closedCalls: List<ClosedCall>, val assets: List<Asset>, val calls: List<Call>)

    private val seed = Gson().fromJson(File(seedDir, "advice.json").readText(), Seed::class.java)

    /** The answer to [call] ("METHOD /path"), or null when it is no call of these. */
    fun route(call: String, query: Map<String, String>): Pair<Int, Any>? = when (call) {
        "GET /Advice/PortfolioPerformance" -> 200 to performance()
        "GET /Advice/Assets" -> 200 to seed.assets
        "GET /Advice/Calls" -> 200 to calls(query)
        "GET /Advice/Report" -> 200 to report(query)
        else -> null
    }

    /**
     * The calls of the asset, category and sub-category asked for, newest first; a category
     * without sub-categories gives its intraday calls or the others, as `intraday` says.
     */
    private fun calls(query: Map<String, String>): Map<String, Any?> {
        val subCategory = query["subCategory"].orEmpty()
        val calls = seed.calls.filter {
            it.asset == query["asset"] && it.category == query["category"] &&
                if (subCategory.isEmpty()) it.intraday == (query["intraday"] == "true") else it.subCategory == subCategory
        }.sortedByDescending { it.date }
        val closed = calls.mapNotNull { it.gain }
        val portfolio = if (closed.isEmpty()) null else mapOf(
            "closedCalls" to closed.size, "callsInProfit" to closed.count { it > 0 }, "averageReturn" to closed.average()
        )
        return mapOf("calls" to calls, "portfolio" to portfolio)
    }

    /** The closed calls of an asset's category, newest first, with each one's return. */
    private fun report(query: Map<String, String>) = seed.calls
        .filter { it.asset == query["asset"] && it.category == query["category"] && it.exit != null }
        .sortedByDescending { it.date }
        .map { mapOf("date" to it.date, "symbol" to it.symbol, "action" to it.action, "entry" to it.entry, "exit" to it.exit,
            "return" to String.format(Locale.US, "%+.2f%%", it.gain)) }

    /** A section a kind of call: how many closed, how many in profit, and their average return. */
    private fun performance() = seed.closedCalls.groupBy { it.category }.map { (category, calls) ->
        val won = calls.count { it.gain > 0 }
        mapOf("title" to category, "rows" to listOf(
            row("Calls closed", calls.size.toString()),
            row("Calls in profit", String.format(Locale.US, "%d (%.0f%%)", won, won * 100.0 / calls.size)),
            row("Average return", String.format(Locale.US, "%+.2f%%", calls.sumOf { it.gain } * 100 / calls.size))
        ))
    }

    private fun row(label: String, value: String) = mapOf("label" to label, "value" to value)
}
