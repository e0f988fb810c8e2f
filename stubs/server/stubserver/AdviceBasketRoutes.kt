// The stand-in's advice baskets: the curated baskets (BasketRoutes) the broker recommends, each with its
// description and one-year return from stubs/server/seed/advice_baskets.json and its minimum investment,
// one unit at the last prices, in the seed's order.
package stubserver

import com.google.gson.Gson
import java.io.File

class AdviceBasketRoutes(seedDir: File, private val baskets: BasketRoutes) {

    class Advice(val id: Int, val name: String, val description: String, val returns: Double)

    class Seed(val baskets: List<Advice>)

    private val seed = Gson().fromJson(File(seedDir, "advice_baskets.json").readText(), Seed::class.java)

    /** The answer to [call] ("METHOD /path"), or null when it is no call of these. */
    fun route(call: String): Pair<Int, Any>? = when (call) {
        "GET /Advice/Baskets" -> 200 to seed.baskets.mapNotNull { advice ->
            baskets.unitValue(advice.name)?.let { mapOf("id" to advice.id, "name" to advice.name,
                "description" to advice.description, "minAmount" to it, "returns" to advice.returns) }
        }
        else -> null
    }
}
