// The broker's home and market calls for the server stand-in, with their own state in memory,
// seeded from stubs/server/seed/home.json.
package stubserver

import com.google.gson.Gson
import java.io.File

class HomeRoutes(seedDir: File) {

    class Product(val section: String, val title: String, val description: String, val pageId: String)

    class Section(val key: String, val title: String)

    class Card(val title: String, val subtitle: String)

    class PortfolioDayZero(val sections: List<Section>, val cards: List<Card>, val basketId: String)

    class Seed(val products: List<Product>, val portfolioDayZero: PortfolioDayZero)

    private val seed: Seed = Gson().fromJson(File(seedDir, "home.json").readText(), Seed::class.java)

    /** The products of the asked section, in seed order; 404 for a section with none. */
    fun products(query: Map<String, String>): Pair<Int, Any> {
        val items = seed.products.filter { it.section == query["section"] }
            .map { mapOf("title" to it.title, "description" to it.description, "pageId" to it.pageId) }
        return if (items.isEmpty()) 404 to mapOf("code" to "NOT_FOUND", "message" to "No products in this section")
        else 200 to mapOf("items" to items)
    }

    /** The portfolio start page's sections. */
    fun portfolioSections(): Pair<Int, Any> = 200 to seed.portfolioDayZero.sections

    /** The data of the asked sections (comma-separated keys); a section not asked for is null. */
    fun portfolioData(query: Map<String, String>): Pair<Int, Any> {
        val asked = query["sections"].orEmpty().split(",")
        val day0 = seed.portfolioDayZero
        return 200 to mapOf(
            "pager" to day0.cards.takeIf { "holdings" in asked },
            "holdingsData" to mapOf("basketId" to day0.basketId).takeIf { "baskets" in asked }
        )
    }
}
