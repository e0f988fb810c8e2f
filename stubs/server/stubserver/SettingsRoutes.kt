// The stand-in's trading settings: each client's settings, kept in memory per client code and
// starting from the seed's defaults, with the choices the settings page offers (languages, start
// pages, order validities, bottom-menu items). A save is refused unless every quantity and the
// order value are above 0 and the validity, the language and the start page are among those offered;
// a bottom menu is kept only when it holds exactly 5 different offered items.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File

class SettingsRoutes(seedDir: File) {

    private val gson = Gson()
    private val seed = gson.fromJson(File(seedDir, "settings.json").readText(), JsonObject::class.java)
    private val settings = mutableMapOf<String, JsonObject>()
    private val menuCodes = mutableMapOf<String, List<String>>()

    /** The answer to [call] ("METHOD /path") for [client], or null when it is no call of these. */
    fun route(call: String, client: String, query: Map<String, String>, body: String): Pair<Int, Any>? {
        if (call !in CALLS) return null
        if (client.isEmpty()) return 200 to error("NOT_LOGGED_IN", "Log in to see your settings")
        val mine = settings.getOrPut(client) { seed.getAsJsonObject("defaults").deepCopy() }
        val request = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        return 200 to when (call) {
            "GET /settings" -> JsonObject().apply {
                listOf("languages", "startUpScreens", "orderLifeTypes", "bottomMenu").forEach { add(it, seed.get(it)) }
                add("settings", mine)
                add("menuCodes", gson.toJsonTree(menuCodes[client].orEmpty()))
            }
            "POST /settings" -> refusal(request)?.let { error("INVALID_SETTINGS", it) }
                ?: JsonObject().apply { settings[client] = request; add("settings", request) }
            "POST /settings/menu" -> {
                val codes = request.getAsJsonArray("codes")?.map { it.asString }.orEmpty()
                if (codes.size != MENU_SIZE || codes.toSet().size != MENU_SIZE || !offered("bottomMenu", "code").containsAll(codes)) {
                    error("INVALID_MENU", "Pick exactly $MENU_SIZE different menu items")
                } else JsonObject().apply {
                    menuCodes[client] = codes
                    addProperty("message", "Bottom menu saved")
                }
            }
            else -> {
                val code = request.get("languageCode")?.asString
                if (!offered("languages", "languageCode").contains(code)) error("INVALID_SETTINGS", "No such language")
                else JsonObject().apply {
                    mine.add("currentLanguage", JsonObject().apply { addProperty("code", code) })
                    addProperty("message", "Language changed")
                }
            }
        }
    }

    /** Why [request] cannot be kept as settings, or null when it can. */
    private fun refusal(request: JsonObject): String? {
        val number = { key: String -> request.get(key)?.takeIf { it.isJsonPrimitive }?.asDouble ?: 0.0 }
        val landing = request.get("portfolioLanding")?.asString
        return when {
            QUANTITIES.any { number(it) <= 0 || number(it) % 1 != 0.0 } -> "Each maximum quantity is a whole number above 0"
            number("maxOrderValue") <= 0 -> "The maximum order value is above 0"
            request.get("orderLife")?.asString !in seed.getAsJsonArray("orderLifeTypes").map { it.asString } -> "No such order validity"
            request.getAsJsonObject("currentLanguage")?.get("code")?.asString !in offered("languages", "languageCode") -> "No such language"
            landing != "portfoliodayzero" && landing !in offered("startUpScreens", "screenId") -> "No such start page"
            else -> null
        }
    }

    private fun offered(list: String, key: String) = (seed.get(list) as JsonArray).map { it.asJsonObject.get(key).asString }

    private fun error(code: String, message: String) =
        JsonObject().apply { add("error", JsonObject().apply { addProperty("code", code); addProperty("message", message) }) }

    private companion object {
        val CALLS = setOf("GET /settings", "POST /settings", "POST /settings/language", "POST /settings/menu")
        const val MENU_SIZE = 5
        val QUANTITIES = listOf("quantityCash", "quantityFno", "quantityCommodities", "quantityCurrency")
    }
}
