// The stand-in's mutual-fund search: the filter options and the scheme lists (top funds and a
// search by name) under those filters, computed from the seeded schemes and their monthly NAVs.
package stubserver

import kotlin.math.roundToInt

class MfSearch(private val schemes: List<MfRoutes.Scheme>) {

    /** The return periods offered, with their months; a scheme is listed for a period only with NAVs that far back. */
    private val periods = linkedMapOf("3M" to 3, "6M" to 6, "1Y" to 12, "3Y" to 36, "5Y" to 60)

    private fun MfRoutes.Scheme.schemeType() = if (closeDate == null) "Open ended" else "New fund offer"

    private fun MfRoutes.Scheme.returnOver(months: Int): Double? =
        if (navs.size > months) ((nav / navAt(months) - 1) * 10000).roundToInt() / 100.0 else null

    private fun option(title: String, value: String = title, selected: Boolean = false) =
        mapOf("title" to title, "value" to value, "selected" to selected)

    /** The filters the schemes allow: periods some scheme has NAVs for (three years chosen), their types, asset classes, caps, ratings. */
    fun filters(): Map<String, Any> {
        val longest = schemes.maxOf { it.navs.size }
        val equity = schemes.filter { it.fundType() == "EQUITY" }
        return mapOf(
            "options" to periods.filter { it.value < longest }.keys.map { option(it, it, it == DEFAULT_PERIOD) },
            "schemeTypes" to schemes.map { it.schemeType() }.distinct().map { option(it) },
            "fundTypes" to schemes.map { it.category }.distinct().map { option(it, it.uppercase()) },
            "fundCaps" to equity.map { it.subCategory }.distinct().map { option(it) },
            "ratings" to schemes.map { it.rating }.filter { it > 0 }.distinct().sortedDescending().map { option("$it star", "$it") },
            "categories" to (schemes - equity.toSet()).map { it.subCategory }.distinct().map { option(it) }
        )
    }

    /** Whether a scheme is of the types, asset classes, ratings and caps or categories [query] chooses (any, where it chooses none of a kind). */
    fun chosenBy(query: Map<String, String>): (MfRoutes.Scheme) -> Boolean {
        fun chosen(key: String) = query[key].orEmpty().split(',').filter { it.isNotBlank() }.toSet()
        val types = chosen("schemeType")
        val classes = chosen("fundType")
        val caps = chosen("fundCap")
        val ratings = chosen("rating").mapNotNull { it.toIntOrNull() }.toSet()
        val categories = chosen("category")
        return { s ->
            (types.isEmpty() || s.schemeType() in types) && (classes.isEmpty() || s.fundType() in classes) &&
                (ratings.isEmpty() || s.rating in ratings) &&
                (caps.isEmpty() && categories.isEmpty() || s.subCategory in caps || s.subCategory in categories)
        }
    }

    /** The schemes [query] leaves, best return over its period first; [text] must be in the name, word by word. */
    fun list(query: Map<String, String>, text: String?): Pair<Int, Any> {
        val period = query["period"] ?: DEFAULT_PERIOD
        val months = periods[period] ?: return 400 to mapOf("code" to "INVALID", "message" to "Unknown period $period")
        val words = text.orEmpty().lowercase().split(' ').filter { it.isNotBlank() }
        val chosen = chosenBy(query)
        return 200 to schemes.filter { s ->
            s.returnOver(months) != null && chosen(s) && words.all { s.schemeName.lowercase().contains(it) }
        }.sortedByDescending { it.returnOver(months) }.map { s ->
            mapOf("schemeCode" to s.schemeCode, "isin" to s.isin, "schemeName" to s.schemeName, "fundType" to s.fundType(),
                "category" to s.category, "subCategory" to s.subCategory, "rating" to s.rating, "nav" to s.nav,
                "returns" to periods.mapNotNull { (key, m) -> s.returnOver(m)?.let { key to it } }.toMap())
        }
    }

    private companion object {
        const val DEFAULT_PERIOD = "3Y"
    }
}
