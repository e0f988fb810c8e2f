// The stand-in's advice calls: how the broker's closed advice calls have done, worked out from the
// calls in stubs/server/seed/advice.json (each with its side, entry and exit price).
package stubserver

import com.google.gson.Gson
import java.io.File
import java.util.Locale

class AdviceRoutes(seedDir: File) {

    class ClosedCall(val symbol: String, val category: String, val action: String, val entry: Double, val exit: Double) {
        /** The call's return: a buy gains when the price rose, a sell when it fell. */
        val gain: Double get() = (if (action == "SELL") entry - exit else exit - entry) / entry
    }

    class Seed(val closedCalls: List<ClosedCall>)

    private val seed = Gson().fromJson(File(seedDir, "advice.json").readText(), Seed::class.java)

    /** The answer to [call] ("METHOD /path"), or null when it is no call of these. */
    fun route(call: String): Pair<Int, Any>? = when (call) {
        "GET /Advice/PortfolioPerformance" -> 200 to performance()
        else -> null
    }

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
