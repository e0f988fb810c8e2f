// The stand-in's advice baskets: the stock baskets the broker recommends, each with its minimum
// investment and one-year return, from stubs/server/seed/advice_baskets.json, in the seed's order.
package stubserver

import com.google.gson.Gson
import java.io.File

class AdviceBasketRoutes(seedDir: File) {

    class Basket(val id: Int, val name: String, val description: String, val minAmount: Double, val returns: Double)

    class Seed(val baskets: List<Basket>)

    private val seed = Gson().fromJson(File(seedDir, "advice_baskets.json").readText(), Seed::class.java)

    /** The answer to [call] ("METHOD /path"), or null when it is no call of these. */
    fun route(call: String): Pair<Int, Any>? = when (call) {
        "GET /Advice/Baskets" -> 200 to seed.baskets
        else -> null
    }
}
