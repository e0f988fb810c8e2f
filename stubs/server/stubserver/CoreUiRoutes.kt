// Part of the server stand-in (StubServer): the calls of the shared dialogs, the margin trading
// facility (MTF) consent and the fund-wise allocation answer, with their state in memory.
package stubserver

import com.google.gson.JsonObject

class CoreUiRoutes(private val baseUrl: () -> String, private val isClient: (String) -> Boolean) {

    /** The client codes that have agreed to the MTF terms. */
    val mtfConsents = mutableSetOf<String>()

    /** Each client's fund-wise allocation answer. */
    val fundAllocations = mutableMapOf<String, Boolean>()

    /** The answer to [route] ("METHOD /path", one of [ROUTES]) for the JSON [request] body. */
    fun respond(route: String, request: JsonObject?): Map<String, Any> {
        if (route == "GET /mtf/consent/url") return mapOf("url" to baseUrl() + "mtf/terms")
        val client = request?.get("clientCode")?.asString.orEmpty()
        if (!isClient(client)) return mapOf("error" to mapOf("code" to "UNKNOWN_CLIENT", "message" to "Please log in with your client code first."))
        return when (route) {
            "POST /mtf/consent" -> mapOf(
                "message" to if (mtfConsents.add(client)) "Your consent is recorded. MTF is now active on your account."
                else "Your consent was already recorded. MTF is active on your account."
            )
            else -> {
                val allocate = request?.get("allocate")?.asBoolean ?: false
                fundAllocations[client] = allocate
                mapOf("message" to "Fund-wise allocation is ${if (allocate) "on" else "off"} for your account.")
            }
        }
    }

    companion object {
        val ROUTES = setOf("GET /mtf/consent/url", "POST /mtf/consent", "POST /fundallocation")
    }
}
