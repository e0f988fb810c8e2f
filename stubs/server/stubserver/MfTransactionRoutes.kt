// The stand-in's calls of the transactions on a fund held: redeem, switch, STP and SWP. The units
// held are the customer's one record of holdings (HoldingsRecord), the schemes' details and NAVs are
// mf.json's; the units given out by orders are kept in memory per customer, and the orders join
// the mutual-fund order book that MfRoutes serves.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.time.LocalDate

class MfTransactionRoutes(seedDir: File, private val mf: MfRoutes, private val record: HoldingsRecord) {

    private val gson = Gson()
    private val seed = gson.fromJson(File(seedDir, "mf.json").readText(), JsonObject::class.java)
    private val schemes = seed.getAsJsonArray("schemes").map { it.asJsonObject }.associateBy { it.get("schemeCode").asString }

    /** Units the customer's orders have taken out of each scheme: customer → scheme → units. */
    private val unitsOut = mutableMapOf<String, MutableMap<String, Double>>()

    /** A fund [user] holds: its name, category, units and NAV. */
    class Held(val schemeCode: String, val name: String, val type: String, val units: Double, val nav: Double)

    private fun heldOf(user: String, code: String?): Held? = record.of(user)?.mf?.firstOrNull { it.schemeCode == code }?.let {
        Held(it.schemeCode, it.name, it.type, it.units, record.nav(it.schemeCode))
    }

    /** The units of [h] not yet given out by an order. */
    fun freeUnits(user: String, h: Held): Double = round4(h.units - unitsOut[user]?.get(h.schemeCode).orZero())

    private fun Double?.orZero() = this ?: 0.0

    fun route(call: String, user: String, query: Map<String, String>, body: String): Pair<Int, Any>? {
        if (!call.startsWith("GET /mf/transaction/") && !call.startsWith("POST /mf/transaction/")) return null
        val request = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        if (call == "GET /mf/transaction/TargetForm") return target(query["target"])?.let { 200 to formData(user, it) } ?: (404 to error("Unknown scheme"))
        if (call == "GET /mf/transaction/OfflineAmcs") return 200 to offlineAmcs()
        if (call == "GET /mf/transaction/AmcSchemes") return amcSchemes(query["amcCode"])?.let { 200 to it } ?: (404 to error("Unknown AMC"))
        val held = heldOf(user, query["schemeCode"] ?: request.get("schemeCode")?.asString) ?: return 404 to error("No such fund held")
        return when (call) {
            "GET /mf/transaction/RedeemForm" -> 200 to redeemForm(user, held)
            "POST /mf/transaction/Redeem" -> redeem(user, held, request)
            "GET /mf/transaction/SwitchForm" -> 200 to switchForm(user, held)
            "GET /mf/transaction/Targets" -> 200 to targets(held, query["category"]).map {
                mapOf("name" to it.get("schemeName").asString, "schemeCode" to it.get("schemeCode").asString, "isin" to it.get("isin").asString)
            }
            "POST /mf/transaction/Switch" -> switch(user, held, request)
            "GET /mf/transaction/SwpForm" -> 200 to swpForm(user, held)
            "POST /mf/transaction/Stp" -> stp(user, held, request)
            "POST /mf/transaction/Swp" -> swp(user, held, request)
            else -> 404 to error("No such call")
        }
    }

    /** The scheme [h] as the forms show it: its name, ISIN, NAV and change on the month before, and [user]'s free units of it (0 unless held). */
    private fun formData(user: String, h: Held): Map<String, Any?> {
        val s = schemes[h.schemeCode]
        val navs = s?.getAsJsonArray("navs")?.map { it.asJsonArray }
        val before = navs?.takeIf { it.size > 1 }?.let { it[it.size - 2][1].asDouble }
        val change = before?.let { round2(h.nav - it) } ?: 0.0
        return mapOf(
            "scheme" to mapOf("name" to h.name, "schemeCode" to h.schemeCode, "isin" to (s?.get("isin")?.asString ?: "")),
            "schemeInfo" to mapOf("nav" to h.nav, "change" to change, "changePercent" to (before?.let { record.changePercent(h.schemeCode) } ?: 0.0),
                "subtitle" to h.type, "navDate" to (navs?.last()?.get(0)?.asString ?: LocalDate.now().toString()),
                "availableUnits" to (heldOf(user, h.schemeCode)?.let { freeUnits(user, it) } ?: 0.0)),
            "isChangeHidden" to (before == null), "minPurchase" to (s?.get("minLumpsum")?.asDouble ?: 0.0)
        )
    }

    private val amcs = seed.getAsJsonArray("amcs").map { it.asJsonObject }

    /** The offline redemption's start: the AMCs, the RM codes and the distributor's ARN. */
    private fun offlineAmcs() = mapOf(
        "amcs" to amcs.map { mapOf("code" to it.get("code").asString, "name" to it.get("name").asString) },
        "schemeOptions" to seed.getAsJsonArray("rms").map { it.asJsonObject.get("rmCode").asString },
        "details" to mapOf("arn" to seed.get("arn").asString)
    )

    /** The open schemes of the AMC [code], or null for an AMC not known. */
    private fun amcSchemes(code: String?) = amcs.firstOrNull { it.get("code").asString == code }?.getAsJsonArray("schemes")
        ?.mapNotNull { target(it.asString) }?.map { mapOf("code" to it.schemeCode, "name" to it.name) }

    /** The RM codes the customer may name, and the account a payout goes to. */
    private fun otherDetails(user: String): Map<String, Any> {
        val account = seed.getAsJsonObject("banks").getAsJsonObject(user)?.getAsJsonArray("accounts")?.firstOrNull()?.asJsonObject
        return mapOf(
            "allTabDetails" to mapOf("label" to (account?.let { "${it.get("bankName").asString} ${it.get("accountNo").asString}" } ?: "")),
            "postTabsRMCodes" to seed.getAsJsonArray("rms").map { it.asJsonObject.get("rmCode").asString }
        )
    }

    private fun redeemForm(user: String, h: Held) = mapOf(
        "scheme" to formData(user, h),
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

    /** A scheme open for orders, as a holding of none of its units. */
    private fun target(code: String?): Held? = schemes[code]?.takeIf { it.get("closeDate")?.isJsonNull != false }?.let {
        val navs = it.getAsJsonArray("navs")
        Held(it.get("schemeCode").asString, it.get("schemeName").asString, it.get("category").asString, 0.0, navs.last().asJsonArray[1].asDouble)
    }

    /** The open schemes of [category] other than the one held. */
    private fun targets(h: Held, category: String?) = schemes.values.filter {
        it.get("category").asString == category && it.get("schemeCode").asString != h.schemeCode && it.get("closeDate")?.isJsonNull != false
    }

    /** The categories of the open schemes to switch into, the payout account and the RM codes; the holding's free units and their value. */
    private fun switchForm(user: String, h: Held): Map<String, Any> {
        val details = otherDetails(user)
        val categories = schemes.values.filter { it.get("closeDate")?.isJsonNull != false }.map { it.get("category").asString }.distinct()
        @Suppress("UNCHECKED_CAST")
        val account = (details["allTabDetails"] as Map<String, String>)["label"].orEmpty()
        val free = freeUnits(user, h)
        return mapOf(
            "first" to mapOf("categories" to categories.map { mapOf("name" to it, "code" to it) }, "defaults" to mapOf("code" to account),
                "brokerCodes" to details["postTabsRMCodes"]!!),
            "second" to mapOf("swpForm" to formData(user, h), "value" to round2(free * h.nav), "units" to free)
        )
    }

    /** Switches units of [h] into an open scheme: no more than are free, worth at least the least the scheme takes. */
    private fun switch(user: String, h: Held, request: JsonObject): Pair<Int, Any> {
        val into = target(request.get("targetSchemeCode")?.asString)?.takeIf { it.schemeCode != h.schemeCode } ?: return 400 to error("Pick an open scheme to switch into")
        val units = request.get("units")?.asDouble ?: 0.0
        val free = freeUnits(user, h)
        val least = schemes[into.schemeCode]!!.get("minLumpsum").asDouble
        when {
            units <= 0 -> return 400 to error("Enter the units to switch")
            units > free + 1e-6 -> return 400 to error("Only ${round4(free)} units are free to switch")
            units * h.nav < least -> return 400 to error("${into.name} takes at least ${round2(least)}")
        }
        return 200 to placed(user, h, "SWITCH", units, units * h.nav, request)
    }

    /** The withdrawal form: the frequencies, the payout account, the RM codes; the holding's free units, their value and the least a withdrawal takes. */
    private fun swpForm(user: String, h: Held): Map<String, Any> {
        val details = otherDetails(user)
        val free = freeUnits(user, h)
        return mapOf(
            "first" to mapOf("frequencies" to FREQUENCIES.map { (code, f) -> mapOf("name" to f.first, "code" to code, "monthStep" to f.second) },
                "otherDetails" to details["allTabDetails"]!!, "relationships" to details["postTabsRMCodes"]!!),
            "second" to mapOf("formData" to formData(user, h), "currentValue" to round2(free * h.nav), "availableUnits" to free,
                "minimumSwpNumeric" to MIN_SWP_AMOUNT, "minimumSwpUnits" to round4(MIN_SWP_AMOUNT / h.nav))
        )
    }

    /** The instalments of a schedule [request]: its count, which the form counted from its dates, at least one. */
    private fun installmentsOf(request: JsonObject): Int = request.get("installments")?.asInt ?: 0

    /**
     * A systematic transfer from [h] into an open scheme: each instalment at least the least that scheme
     * takes, all of them together no more than the free units are worth. Units leave on each date, so
     * none are given out now.
     */
    private fun stp(user: String, h: Held, request: JsonObject): Pair<Int, Any> {
        val into = target(request.get("targetSchemeCode")?.asString)?.takeIf { it.schemeCode != h.schemeCode } ?: return 400 to error("Pick an open scheme to transfer into")
        val amount = request.get("amount")?.asDouble ?: 0.0
        val count = installmentsOf(request)
        val least = schemes[into.schemeCode]!!.get("minLumpsum").asDouble
        val value = freeUnits(user, h) * h.nav
        when {
            request.get("frequency")?.asString !in FREQUENCIES -> return 400 to error("Unknown frequency")
            amount < least -> return 400 to error("${into.name} takes at least ${round2(least)} a transfer")
            count < 1 -> return 400 to error("A transfer needs at least one instalment")
            amount * count > value + 1e-6 -> return 400 to error("$count instalments come to more than the holding's ${round2(value)}")
        }
        return 200 to placed(user, h, "STP", 0.0, amount, request)
    }

    /** A systematic withdrawal from [h]: each at least the least a withdrawal takes, all together no more than the free units. */
    private fun swp(user: String, h: Held, request: JsonObject): Pair<Int, Any> {
        val units = request.get("units")?.asDouble ?: 0.0
        val count = installmentsOf(request)
        val free = freeUnits(user, h)
        when {
            request.get("frequency")?.asString !in FREQUENCIES -> return 400 to error("Unknown frequency")
            units * h.nav < MIN_SWP_AMOUNT - 0.01 -> return 400 to error("The least a withdrawal takes is $MIN_SWP_AMOUNT")
            count < 1 -> return 400 to error("A withdrawal needs at least one instalment")
            units * count > free + 1e-6 -> return 400 to error("$count instalments come to more than the ${round4(free)} units free")
        }
        return 200 to placed(user, h, "SWP", 0.0, units * h.nav, request)
    }

    private fun error(message: String) = mapOf("code" to "INVALID", "message" to message)

    private companion object {
        const val MIN_REDEEM_UNITS = 1.0
        const val MIN_SWP_AMOUNT = 500.0

        /** The frequencies of a schedule: code → name and months between instalments. */
        val FREQUENCIES = linkedMapOf("M" to ("Monthly" to 1), "Q" to ("Quarterly" to 3), "H" to ("Half-yearly" to 6), "Y" to ("Yearly" to 12))

        fun round2(v: Double) = Math.round(v * 100) / 100.0
        fun round4(v: Double) = Math.round(v * 10000) / 10000.0
    }
}
