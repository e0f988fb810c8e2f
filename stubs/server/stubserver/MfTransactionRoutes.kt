// The stand-in's calls of the transactions on a fund held: redeem, switch, STP and SWP. The units
// held are the holdings page's (stubs/server/seed/portfolio.json), the schemes' details are
// mf.json's; the units given out by orders are kept in memory per customer, and the orders join
// the mutual-fund order book that MfRoutes serves.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.time.LocalDate

class MfTransactionRoutes(seedDir: File, private val mf: MfRoutes) {

    private val gson = Gson()
    private val portfolio = gson.fromJson(File(seedDir, "portfolio.json").readText(), JsonObject::class.java).getAsJsonObject("users")
    private val seed = gson.fromJson(File(seedDir, "mf.json").readText(), JsonObject::class.java)
    private val schemes = seed.getAsJsonArray("schemes").map { it.asJsonObject }.associateBy { it.get("schemeCode").asString }

    /** Units the customer's orders have taken out of each scheme: customer → scheme → units. */
    private val unitsOut = mutableMapOf<String, MutableMap<String, Double>>()

    /** A fund [user] holds: its name, category, units and NAV. */
    class Held(val schemeCode: String, val name: String, val type: String, val units: Double, val nav: Double)

    private fun heldOf(user: String, code: String?): Held? = portfolio.getAsJsonObject(user)?.getAsJsonArray("mf")
        ?.map { it.asJsonObject }?.firstOrNull { it.get("schemeCode").asString == code }?.let {
            Held(it.get("schemeCode").asString, it.get("name").asString, it.get("type").asString, it.get("units").asDouble, it.get("nav").asDouble)
        }

    /** The units of [h] not yet given out by an order. */
    fun freeUnits(user: String, h: Held): Double = round4(h.units - unitsOut[user]?.get(h.schemeCode).orZero())

    private fun Double?.orZero() = this ?: 0.0

    fun route(call: String, user: String, query: Map<String, String>, body: String): Pair<Int, Any>? {
        if (!call.startsWith("GET /mf/transaction/") && !call.startsWith("POST /mf/transaction/")) return null
        val request = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        val held = heldOf(user, query["schemeCode"] ?: request.get("schemeCode")?.asString) ?: return 404 to error("No such fund held")
        return when (call) {
            "GET /mf/transaction/RedeemForm" -> 200 to redeemForm(user, held)
            "POST /mf/transaction/Redeem" -> redeem(user, held, request)
            else -> 404 to error("No such call")
        }
    }

    /** The scheme [h] as the forms show it: its name, ISIN, NAV and change on the month before. */
    private fun formData(h: Held): Map<String, Any?> {
        val s = schemes[h.schemeCode]
        val navs = s?.getAsJsonArray("navs")?.map { it.asJsonArray }
        val before = navs?.takeIf { it.size > 1 }?.let { it[it.size - 2][1].asDouble }
        val change = before?.let { round2(h.nav - it) } ?: 0.0
        return mapOf(
            "scheme" to mapOf("name" to h.name, "schemeCode" to h.schemeCode, "isin" to (s?.get("isin")?.asString ?: "")),
            "schemeInfo" to mapOf("nav" to h.nav, "change" to change, "changePercent" to (before?.let { round2(change * 100 / it) } ?: 0.0),
                "subtitle" to h.type, "navDate" to (navs?.last()?.get(0)?.asString ?: LocalDate.now().toString())),
            "isChangeHidden" to (before == null), "minPurchase" to (s?.get("minLumpsum")?.asDouble ?: 0.0)
        )
    }

    /** The RM codes the customer may name, and the account a payout goes to. */
    private fun otherDetails(user: String): Map<String, Any> {
        val account = seed.getAsJsonObject("banks").getAsJsonObject(user)?.getAsJsonArray("accounts")?.firstOrNull()?.asJsonObject
        return mapOf(
            "allTabDetails" to mapOf("label" to (account?.let { "${it.get("bankName").asString} ${it.get("accountNo").asString}" } ?: "")),
            "postTabsRMCodes" to seed.getAsJsonArray("rms").map { it.asJsonObject.get("rmCode").asString }
        )
    }

    private fun redeemForm(user: String, h: Held) = mapOf(
        "scheme" to formData(h),
        "redeemInfo" to mapOf("schemeCode" to h.schemeCode, "openUnits" to h.units, "availableUnits" to freeUnits(user, h), "minRedemption" to MIN_REDEEM_UNITS),
        "rmOtherDetails" to otherDetails(user)
    )

    /** Redeems the units asked (all the free ones when redeemAll): no more than are free, at least the least unless all. */
    private fun redeem(user: String, h: Held, request: JsonObject): Pair<Int, Any> {
        val free = freeUnits(user, h)
        val units = if (request.get("redeemAll")?.asBoolean == true) free else request.get("units")?.asDouble ?: 0.0
        unitsError(units, free, request.get("redeemAll")?.asBoolean == true)?.let { return 400 to error(it) }
        return 200 to placed(user, h, "REDEEM", units, units * h.nav, request)
    }

    private fun unitsError(units: Double, free: Double, all: Boolean): String? = when {
        units <= 0 -> "Enter the units to redeem"
        units > free + 1e-6 -> "Only ${round4(free)} units are free to redeem"
        !all && units < MIN_REDEEM_UNITS && units < free -> "The least you can redeem is $MIN_REDEEM_UNITS units"
        else -> null
    }

    /** Takes [units] out of [h] by an order of [txnType] worth [amount], placed in [user]'s order book. */
    private fun placed(user: String, h: Held, txnType: String, units: Double, amount: Double, request: JsonObject): Map<String, Any> {
        unitsOut.getOrPut(user) { mutableMapOf() }.merge(h.schemeCode, units, Double::plus)
        val order = MfRoutes.Order(mf.nextOrderId(), h.schemeCode, h.name, txnType, round2(amount), "", "PLACED",
            LocalDate.now().toString(), request.get("rmCode")?.asString.orEmpty())
        mf.ordersOf(user).add(0, order)
        return mapOf("orderId" to order.orderId, "requiresAction" to false, "message" to "Order ${order.orderId} placed")
    }

    private fun error(message: String) = mapOf("code" to "INVALID", "message" to message)

    private companion object {
        const val MIN_REDEEM_UNITS = 1.0

        fun round2(v: Double) = Math.round(v * 100) / 100.0
        fun round4(v: Double) = Math.round(v * 10000) / 10000.0
    }
}
