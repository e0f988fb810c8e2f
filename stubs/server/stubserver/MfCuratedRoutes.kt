// The stand-in's curated-portfolio calls: the curated portfolios of stubs/server/seed/mf.json with
// their schemes' shares of a monthly amount, the customer's ledger funds and approved mandates, and
// an invest that places one monthly SIP a scheme through the mutual-fund orders MfRoutes keeps, so
// they join its order book.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.ceil

class MfCuratedRoutes(private val mf: MfRoutes) {

    private val gson = Gson()

    fun route(call: String, user: String, query: Map<String, String>, body: String): Pair<Int, Any>? = when (call) {
        "GET /mf/curated/Dashboard" -> dashboard(user, query)
        "GET /mf/curated/PortfolioDetail" -> portfolioOf(query["portfolioId"])?.let { 200 to detail(it, amountOf(query)) }
            ?: (404 to error("Unknown portfolio"))
        "POST /mf/curated/Invest" -> invest(user, if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java))
        else -> null
    }

    private fun portfolioOf(code: String?) = mf.seed.curated.firstOrNull { it.id == code }

    /** The portfolio's number: the digits of its id (CP2 is 2). */
    private fun numberOf(c: MfRoutes.Curated) = c.id.filter(Char::isDigit).toInt()

    private fun amountOf(query: Map<String, String>) = query["amount"]?.toDoubleOrNull()?.takeIf { it > 0 } ?: DEFAULT_AMOUNT

    /** The least monthly amount whose share meets each scheme's minimum SIP, rounded up to a hundred. */
    private fun least(c: MfRoutes.Curated): Int {
        val total = c.weights.values.sum()
        val most = c.weights.maxOf { (code, weight) -> mf.schemes.getValue(code).minSip * total / weight }
        return (ceil(most / 100) * 100).toInt()
    }

    private fun share(c: MfRoutes.Curated, amount: Double, weight: Double) = Math.round(amount * weight / c.weights.values.sum() * 100) / 100.0

    private fun detail(c: MfRoutes.Curated, amount: Double) = mapOf(
        "portfolioId" to numberOf(c), "name" to c.name,
        "recommended" to c.weights.map { (code, weight) ->
            val s = mf.schemes.getValue(code)
            mapOf("schemeCode" to code, "schemeName" to s.schemeName, "category" to s.category, "weight" to weight, "amount" to share(c, amount, weight))
        }
    )

    private fun mandates(user: String) = mf.sipMandates(user).map {
        val id = it.getValue("mandateId") as String
        mapOf("id" to id.filter(Char::isDigit).toInt(), "mandateId" to id, "bankName" to it["bankName"], "amount" to it["amount"])
    }

    /** Every curated portfolio, the one asked for (else the first) with its schemes for the amount, the funds and the input choices. */
    private fun dashboard(user: String, query: Map<String, String>): Pair<Int, Any> {
        val shown = portfolioOf(query["portfolioId"]) ?: mf.seed.curated.first()
        val amount = amountOf(query)
        val horizon = query["horizon"]?.takeIf { it.isNotBlank() } ?: DEFAULT_HORIZON
        return 200 to mapOf(
            "funds" to mf.seed.curated.map { c ->
                mapOf("portfolioId" to numberOf(c), "code" to c.id, "morningstarId" to numberOf(c), "name" to c.name, "risk" to c.risk,
                    "return1y" to mf.curatedReturn(c), "minAmount" to least(c))
            },
            "portfolio" to detail(shown, amount),
            "order" to mapOf("title" to "A monthly SIP in each scheme for $horizon, from ${startDate().format(SIP_DATE)}", "mandates" to mandates(user)),
            "fund" to mapOf("amount" to mf.fundsOf(user), "value" to amount),
            "input" to mapOf(
                "amount" to DEFAULT_AMOUNT.toInt(), "amountOptions" to listOf(500, 1000, 5000), "horizon" to DEFAULT_HORIZON,
                "horizons" to HORIZONS.map { mapOf("label" to it) }, "frequency" to mapOf("label" to "Monthly"), "minAmount" to least(shown)
            )
        )
    }

    private fun startDate() = LocalDate.now().plusMonths(1).withDayOfMonth(1)

    /**
     * Places a monthly SIP in each of the portfolio's schemes for its share of the amount, over the
     * horizon's years ("5Y"), paid by the mandate named or else from the ledger: refused under the
     * portfolio's least amount, over the mandate's limit or the ledger's funds, or when a scheme refuses its order.
     */
    private fun invest(user: String, request: JsonObject): Pair<Int, Any> {
        val c = mf.seed.curated.firstOrNull { numberOf(it) == request.get("portfolioId")?.asInt } ?: return 404 to error("Unknown portfolio")
        val amount = request.get("amount")?.asString?.toDoubleOrNull() ?: 0.0
        if (amount < least(c)) return 400 to error("The least monthly amount for ${c.name} is ₹${least(c)}")
        val years = request.get("horizon")?.asString.orEmpty().filter(Char::isDigit).toIntOrNull() ?: return 400 to error("Pick a horizon")
        val mandateId = request.get("mandateId")?.asString.orEmpty()
        if (mandateId.isNotEmpty()) {
            val mandate = mf.sipMandates(user).firstOrNull { it["mandateId"] == mandateId } ?: return 400 to error("Pick an approved mandate")
            if ((mandate.getValue("amount") as Double) < amount) return 400 to error("The mandate's limit does not cover ₹${amount.toInt()}")
        } else if (mf.fundsOf(user) < amount) return 400 to error("Ledger funds do not cover ₹${amount.toInt()}")
        val start = startDate()
        val placed = c.weights.map { (code, weight) ->
            val order = JsonObject().apply {
                addProperty("schemeCode", code)
                addProperty("amount", share(c, amount, weight))
                addProperty("txnType", "SIP")
                addProperty("paymentMode", if (mandateId.isEmpty()) "Ledger" else "E-Mandate")
                addProperty("frequency", "Monthly")
                addProperty("installments", "${years * 12}")
                addProperty("startDate", start.format(SIP_DATE))
                addProperty("endDate", start.plusMonths(years * 12L - 1).format(SIP_DATE))
                addProperty("mandateId", mandateId)
            }
            val (status, answer) = mf.route("POST /mf/order/Place", user, emptyMap(), gson.toJson(order))!!
            if (status != 200) return status to answer
            (answer as Map<*, *>)["orderId"]
        }
        return 200 to mapOf("message" to "SIP orders ${placed.joinToString(", ")} placed for ${c.name}")
    }

    private fun error(message: String) = mapOf("code" to "INVALID", "message" to message)

    private companion object {
        const val DEFAULT_AMOUNT = 5000.0
        const val DEFAULT_HORIZON = "5 Years"
        val HORIZONS = listOf("3 Years", "5 Years", "10 Years")
        val SIP_DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)
    }
}
