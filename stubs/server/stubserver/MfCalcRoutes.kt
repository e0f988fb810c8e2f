// The stand-in's mutual-fund theme scanners: each scanner screens the open schemes of one asset
// class (seed/mf.json's "scanners"); its schemes with their NAVs and returns from the seeded
// monthly NAVs, narrowed by the search's filters and by name, and paged when searched.
package stubserver

import com.google.gson.Gson
import java.io.File
import kotlin.math.roundToInt

class MfCalcRoutes(seedDir: File) {

    private val seed = Gson().fromJson(File(seedDir, "mf.json").readText(), MfRoutes.Seed::class.java)

    private val open get() = seed.schemes.filter { it.closeDate == null }

    private val search = MfSearch(seed.schemes)

    /** The answer to [call] ("METHOD /path"), or null when it is no call of these. */
    fun route(call: String, query: Map<String, String>): Pair<Int, Any>? = when (call) {
        "GET /mf/Dashboard/ScannerSchemes" -> scannerSchemes(query)
        else -> null
    }

    /**
     * The scanner [query] names (the first without one): its description and the schemes the query's filters leave, and all scanners as its tabs. With
     * "text" the scanner's schemes whose name holds its words, [PAGE_SIZE] a page from "page".
     */
    private fun scannerSchemes(query: Map<String, String>): Pair<Int, Any> {
        val index = query["scannerId"]?.takeIf { it.isNotBlank() }?.let { id -> seed.scanners.indexOfFirst { it["id"] == id } } ?: 0
        if (index < 0) return 404 to mapOf("code" to "INVALID", "message" to "Unknown scanner ${query["scannerId"]}")
        val scanner = seed.scanners[index]
        val mine = open.filter { it.category == scanner["category"] }
        val text = query["text"]
        val chosen = mine.filter(search.chosenBy(query))
        val schemes = if (text == null) chosen else {
            val page = query["page"]?.toIntOrNull()?.takeIf { it >= 0 } ?: return 400 to mapOf("code" to "INVALID", "message" to "Bad page")
            val words = text.lowercase().split(' ').filter { it.isNotBlank() }
            chosen.filter { s -> words.all { s.schemeName.lowercase().contains(it) } }.drop(page * PAGE_SIZE).take(PAGE_SIZE)
        }
        return 200 to mapOf(
            "theme" to mapOf(
                "description" to "${scanner["title"]}: ${mine.size} open ${scanner["category"]?.lowercase()} schemes, ${mine.map { it.subCategory }.distinct().joinToString(", ")}",
                "themeSchemes" to schemes.map { s ->
                    mapOf("schemeCode" to s.schemeCode, "isin" to s.isin, "schemeName" to s.schemeName, "fundType" to s.fundType(),
                        "category" to s.category, "subCategory" to s.subCategory, "rating" to s.rating, "nav" to s.nav,
                        "return1Y" to returnOver(s, 12), "return3Y" to returnOver(s, 36), "return5Y" to returnOver(s, 60),
                        "return10Y" to returnOver(s, 120))
                }
            ),
            "scanners" to seed.scanners.mapIndexed { i, s -> mapOf("id" to i + 1, "categoryName" to s["title"], "scannerId" to s["id"], "category" to s["category"]) }
        )
    }

    /** The scheme's return (per cent) over [months], or null when its NAVs do not go that far back. */
    private fun returnOver(s: MfRoutes.Scheme, months: Int): Double? =
        if (s.navs.size > months) ((s.nav / s.navAt(months) - 1) * 10000).roundToInt() / 100.0 else null

    private companion object {
        const val PAGE_SIZE = 2
    }
}
