// The stand-in's watchlist and stock SIP calls: each customer's watchlists (at most 5), their
// scrips and order, the index lists they follow and the stock SIP cart, kept in memory per user
// and seeded from stubs/server/seed/watchlists.json (scrip names, prices, instruments, sectors and scores from scrips.json).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File

class WatchlistRoutes(seedDir: File) {

    class Seed(
        val users: Map<String, List<SeedList>>,
        val holdings: Map<String, Map<String, List<Double>>>,
        val suggested: List<SeedList>,
        val indices: List<SeedList>,
        val stockSip: List<List<Int>>
    )

    class SeedList(val name: String, val isDefault: Boolean?, val isEditable: Boolean?, val scrips: List<List<Int>>)

    class SeedScrip(val exchangeCode: Int, val scripCode: Int, val symbol: String, val previousClose: Double, val instrument: String?,
                    val sector: String?, val quality: Float?, val valuation: Float?, val finTrend: Float?)

    class WList(val id: Int, var name: String, var isDefault: Boolean, val isEditable: Boolean, val indexId: Int?,
                val scrips: MutableList<Pair<Int, Int>>) {
        val isIndex get() = indexId != null
    }

    private val gson = Gson()
    private val seed = gson.fromJson(File(seedDir, "watchlists.json").readText(), Seed::class.java)
    private val scrips = gson.fromJson(File(seedDir, "scrips.json").readText(), Array<SeedScrip>::class.java)
        .associateBy { it.exchangeCode to it.scripCode }
    private val lists = mutableMapOf<String, MutableList<WList>>()
    private val carts = mutableMapOf<String, MutableList<Pair<Int, Int>>>()
    private var nextId = 100

    private fun SeedList.toList(indexId: Int? = null) = WList(nextId++, name, isDefault ?: false,
        (isEditable ?: true) && indexId == null, indexId, scrips.map { it[0] to it[1] }.toMutableList())

    private fun listsOf(user: String) = lists.getOrPut(user) { seed.users[user].orEmpty().map { it.toList() }.toMutableList() }

    /** The answer to [call] ("METHOD /path") for the customer [user], or null when it is no call of these. */
    fun route(call: String, user: String, query: Map<String, String>, body: String): Pair<Int, Any>? {
        val request = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        val mine = listsOf(user)
        fun find(): WList? = mine.firstOrNull { it.id == (query["id"]?.toIntOrNull() ?: request.get("id")?.asInt) }
        return when (call) {
            "GET /Watchlist" -> 200 to if (mine.isEmpty()) mapOf("suggested" to seed.suggested.mapIndexed { i, s ->
                mapOf("id" to i + 1, "name" to s.name, "scrips" to s.scrips.map { scrip(user, it[0] to it[1], 0) })
            }) else mapOf("watchlists" to mine.map { it.json() })
            "GET /Watchlist/Names" -> 200 to mine.map { it.json() }
            "GET /Watchlist/ById" -> find()?.let { l -> 200 to l.scrips.mapIndexed { i, s -> scrip(user, s, i + 1) } } ?: notFound()
            "POST /Watchlist/Create" -> create(mine, request)
            "POST /Watchlist/Update" -> find()?.let { l ->
                request.get("name")?.asString?.trim()?.takeIf { it.isNotEmpty() }?.let { l.name = it }
                if (request.get("isDefault")?.asBoolean == true) mine.forEach { it.isDefault = it === l }
                200 to l.json()
            } ?: notFound()
            "POST /Watchlist/AddScrip" -> find()?.let { l ->
                val s = request.scrip()
                if (!l.isEditable) 400 to error("Scrips can't be added to this watchlist")
                else if (s in l.scrips) 400 to error("The scrip is already in the watchlist")
                else { l.scrips += s; 200 to l.json() }
            } ?: notFound()
            "POST /Watchlist/DeleteScrip" -> find()?.let { l ->
                val gone = request.getAsJsonArray("scrips")?.map { it.asJsonObject.scrip() } ?: listOf(request.scrip())
                l.scrips.removeAll(gone)
                200 to mapOf("message" to "${gone.size} scrip(s) deleted", "watchlist" to l.json())
            } ?: notFound()
            "POST /Watchlist/DeleteWatchlist" -> find()?.let { l ->
                mine.remove(l)
                if (l.isDefault) mine.firstOrNull { it.isEditable }?.isDefault = true
                200 to mapOf("message" to "${l.name} deleted")
            } ?: notFound()
            "POST /Watchlist/SaveWatchlistPosition" -> savePositions(mine, find(), request)
            "GET /Watchlist/Indices" -> 200 to seed.indices.mapIndexed { i, s ->
                mapOf("indexId" to i + 1, "name" to s.name, "exchangeCode" to (s.scrips.firstOrNull()?.get(0) ?: -1),
                    "watchlistId" to mine.firstOrNull { it.indexId == i + 1 }?.id)
            }
            "POST /Watchlist/Indices" -> {
                val indexId = request.get("id")?.asInt ?: 0
                val index = seed.indices.getOrNull(indexId - 1) ?: return notFound()
                val added = mine.firstOrNull { it.indexId == indexId }
                when {
                    added != null -> 200 to added.json()
                    mine.size >= MAX -> 400 to error(MAX_MESSAGE)
                    else -> index.toList(indexId).let { mine += it; 200 to it.json() }
                }
            }
            "GET /StockSip/Recommendations" -> 200 to seed.stockSip.map { scrip(user, it[0] to it[1], 0) + ("inCart" to ((it[0] to it[1]) in cart(user))) }
            "GET /StockSip/CartScrips" -> 200 to cart(user).mapIndexed { i, s -> scrip(user, s, i + 1) }
            "POST /StockSip/AddScrip" -> request.scrip().let { s ->
                if (s !in cart(user)) cart(user) += s
                200 to cart(user).mapIndexed { i, c -> scrip(user, c, i + 1) }
            }
            "POST /StockSip/DeleteScrips" -> {
                cart(user).removeAll(request.getAsJsonArray("scrips")?.map { it.asJsonObject.scrip() }.orEmpty())
                200 to cart(user).mapIndexed { i, c -> scrip(user, c, i + 1) }
            }
            else -> null
        }
    }

    private fun cart(user: String) = carts.getOrPut(user) { mutableListOf() }

    private fun create(mine: MutableList<WList>, request: JsonObject): Pair<Int, Any> {
        val name = request.get("name")?.asString?.trim().orEmpty()
        if (name.isEmpty()) return 400 to error("Please enter a watchlist name")
        if (mine.size >= MAX) return 400 to error(MAX_MESSAGE)
        if (mine.any { it.name.equals(name, ignoreCase = true) }) return 400 to error("A watchlist named $name already exists")
        val scrips = request.getAsJsonArray("scrips")?.map { it.asJsonObject.scrip() }.orEmpty()
        val list = WList(nextId++, name, mine.none { it.isDefault }, true, null, scrips.toMutableList())
        mine += list
        return 200 to list.json()
    }

    /** With an id: the watchlist's scrips in the order given; without: the watchlists in the order of their ids. */
    private fun savePositions(mine: MutableList<WList>, list: WList?, request: JsonObject): Pair<Int, Any> {
        if (list != null) {
            val order = request.getAsJsonArray("scrips").map { it.asJsonObject.scrip() }
            list.scrips.sortBy { order.indexOf(it).takeIf { i -> i >= 0 } ?: Int.MAX_VALUE }
            return 200 to list.json()
        }
        val ids = (request.getAsJsonArray("ids") ?: JsonArray()).map { it.asInt }
        mine.sortBy { ids.indexOf(it.id).takeIf { i -> i >= 0 } ?: Int.MAX_VALUE }
        return 200 to mine.map { it.json() }
    }

    private fun JsonObject.scrip() = get("exchangeCode").asInt to get("scripCode").asInt

    private fun WList.json() = mapOf("id" to id, "name" to name, "isDefault" to isDefault, "isEditable" to isEditable,
        "isIndex" to isIndex, "indexId" to indexId, "scripCount" to scrips.size,
        "position" to (lists.values.firstOrNull { this in it }?.indexOf(this) ?: 0))

    private fun scrip(user: String, key: Pair<Int, Int>, position: Int): Map<String, Any> {
        val seedScrip = scrips[key]
        val holding = seed.holdings[user]?.get("${key.first}:${key.second}")
        return mapOf(
            "exchangeCode" to key.first, "scripCode" to key.second, "position" to position,
            "symbol" to (seedScrip?.symbol ?: "${key.second}"), "previousClose" to (seedScrip?.previousClose ?: 0.0),
            "quantity" to (holding?.get(0)?.toInt() ?: 0), "averagePrice" to (holding?.get(1) ?: 0.0)
        ) + listOfNotNull(seedScrip?.instrument?.let { "instrument" to it }, seedScrip?.sector?.let { "sector" to it },
            seedScrip?.quality?.let { "quality" to it }, seedScrip?.valuation?.let { "valuation" to it }, seedScrip?.finTrend?.let { "finTrend" to it })
    }

    private fun notFound() = 404 to error("No such watchlist")

    private fun error(message: String) = mapOf("message" to message)

    private companion object {
        const val MAX = 5
        const val MAX_MESSAGE = "A maximum of 5 watchlists can be added"
    }
}
