// The stand-in's mutual-fund calls: the dashboard, the returns calculator, scheme lists and
// quotes, orders and mandates, kept in memory per customer and seeded from
// stubs/server/seed/mf.json (schemes with their monthly NAVs, mandates); a customer's funds are
// her one record of holdings (HoldingsRecord).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import kotlin.math.roundToInt

class MfRoutes(seedDir: File, private val record: HoldingsRecord) {

    class Scheme(
        val schemeCode: String, val schemeName: String, val category: String, val subCategory: String,
        val rating: Int, val minSip: Double, val minLumpsum: Double, val closeDate: String?, val navs: List<List<Any>>,
        val openDate: String?, val isin: String
    ) {
        val nav: Double get() = navAt(0)

        /** The NAV [monthsBack] months before the latest one. */
        fun navAt(monthsBack: Int): Double = (navs[navs.size - 1 - monthsBack][1] as Number).toDouble()

        fun return1y(): Double = if (navs.size > 12) round2((nav / navAt(12) - 1) * 100) else 0.0

        /** The change in per cent on the month before, from the unrounded NAVs (0 with no month before). */
        fun changePercent(): Double = if (navs.size > 1) round2((nav / navAt(1) - 1) * 100) else 0.0

        fun fundType(): String = category.uppercase().takeIf { it in setOf("EQUITY", "DEBT", "HYBRID") } ?: "OTHER"

        /** The scheme as the quote page names it when it asks for it again. */
        fun request() = mapOf("isin" to isin, "token" to "", "schemeCode" to schemeCode, "fundType" to fundType(),
            "source" to "", "txnType" to "LUMPSUM", "flag" to "")
    }

    class Seed(
        val schemes: List<Scheme>, val recommended: List<String>, val scanners: List<Map<String, String>>,
        val curated: List<Curated>, val invest: List<Map<String, String>>, val banner: Map<String, String>,
        val returns: Map<String, String>, val mandates: Map<String, List<Mandate>>,
        val banks: Map<String, Banks>, val funds: Map<String, Double>, val rms: List<Rm>, val amcs: List<Amc>
    )

    /** A fund house: its code and the schemes it runs. */
    class Amc(val code: String, val schemes: List<String>)

    class Rm(val rmCode: String, val subBrokerCode: String, val arnId: String, val euin: String)

    class Order(val orderId: String, val schemeCode: String, val schemeName: String, val txnType: String, val amount: Double,
                val paymentMode: String, var status: String, val date: String, val rmCode: String)

    class Banks(val holderName: String, val accounts: List<Map<String, String>>)

    class Mandate(val mandateId: String, val bankName: String, val accountNo: String, val amount: Double, val type: String,
                  var status: String, val date: String)

    class Curated(val id: String, val name: String, val risk: String, val weights: Map<String, Double>)

    private val gson = Gson()
    val seed = gson.fromJson(File(seedDir, "mf.json").readText(), Seed::class.java)
    val schemes = seed.schemes.associateBy { it.schemeCode }
    private val search = MfSearch(seed.schemes)

    private val mandates = mutableMapOf<String, MutableList<Mandate>>()
    private var nextMandate = 1002

    private fun mandatesOf(user: String) = mandates.getOrPut(user) {
        seed.mandates[user].orEmpty().map { Mandate(it.mandateId, it.bankName, it.accountNo, it.amount, it.type, it.status, it.date) }.toMutableList()
    }

    private val funds = mutableMapOf<String, Double>()
    private val orders = mutableMapOf<String, MutableList<Order>>()
    private var nextOrder = 5001

    fun fundsOf(user: String) = funds.getOrPut(user) { seed.funds[user] ?: 0.0 }

    fun ordersOf(user: String) = orders.getOrPut(user) { mutableListOf() }

    /** The id of the next order placed. */
    fun nextOrderId() = "MFO${nextOrder++}"

    /** The answer to [call] ("METHOD /path") for the customer [user], or null when it is no call of these. */
    fun route(call: String, user: String, query: Map<String, String>, body: String): Pair<Int, Any>? {
        val request = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        return when (call) {
            "GET /mf/Dashboard" -> 200 to dashboard(user)
            "GET /mf/Dashboard/NFO" -> 200 to seed.schemes.filter { it.closeDate != null }.map {
                mapOf("schemeCode" to it.schemeCode, "schemeName" to it.schemeName, "category" to it.category.uppercase(),
                    "openDate" to it.openDate, "closeDate" to it.closeDate, "minAmount" to it.minLumpsum)
            }
            "GET /mf/Dashboard/SearchFilters" -> 200 to search.filters()
            "GET /mf/Base/Advices" -> advices(query["category"].orEmpty())
            "GET /mf/Dashboard/TopFunds" -> search.list(query, null)
            "GET /mf/Dashboard/Search" -> search.list(query, query["text"])
            "GET /mf/calculator/Dashboard" -> calculate(user, calculatorDefaults().apply { query["schemeCode"]?.let { addProperty("schemeCode", it) } }, false)
            "POST /mf/calculator/Calculate" -> calculate(user, request, true)
            "GET /mf/calculator/History" -> 200 to history[user].orEmpty()
            "GET /mf/mandate/BankInfo" -> seed.banks[user]?.let { b ->
                200 to mapOf("clientInfo" to mapOf("clientCode" to user, "holderName" to b.holderName),
                    "bankList" to b.accounts, "defaultBank" to b.accounts.first())
            } ?: (404 to error("No bank account on record"))
            "POST /mf/mandate/Create" -> createMandate(user, request)
            "GET /mf/Report/MandateIds" -> 200 to mandatesOf(user).let { mine ->
                mapOf("statuses" to listOf("All") + mine.map { it.status }.distinct().sorted(),
                    "mandates" to mine.filter { query["status"].let { s -> s == null || s == "All" || s == it.status } })
            }
            "POST /mf/mandate/Cancel" -> mandatesOf(user).firstOrNull { it.mandateId == request.get("mandateId")?.asString }?.let { m ->
                if (m.status != "PENDING" && m.status != "APPROVED") 400 to error("Mandate ${m.mandateId} is ${m.status}")
                else { m.status = "CANCELLED"; 200 to mapOf("message" to "Mandate ${m.mandateId} cancelled") }
            } ?: (404 to error("Unknown mandate"))
            "GET /mf/quote/Categories" -> schemes[query["schemeCode"]]?.let { s ->
                200 to openSchemes().filter { it.category == s.category }.map { mapOf("name" to it.schemeName, "scheme" to it.request()) }
            } ?: (404 to error("Unknown scheme"))
            "GET /mf/quote/Scheme" -> schemes[query["schemeCode"]]?.let { 200 to quote(it) } ?: (404 to error("Unknown scheme"))
            "GET /mf/quote/Performance" -> schemes[query["schemeCode"]]?.let { s ->
                performance(s, query["amount"]?.toDoubleOrNull() ?: 0.0, query["tenure"].orEmpty())
            } ?: (404 to error("Unknown scheme"))
            "GET /mf/purchase/Form" -> schemes[query["schemeCode"]]?.let { 200 to purchaseForm(user, it) } ?: (404 to error("Unknown scheme"))
            "GET /mf/rm/Details" -> seed.rms.firstOrNull { it.rmCode == query["rmCode"] }?.let { 200 to it } ?: (404 to error("Unknown RM code"))
            "GET /mf/sip/Form" -> schemes[query["schemeCode"]]?.let { 200 to sipForm(user, it) } ?: (404 to error("Unknown scheme"))
            "GET /mf/sip/Installments" -> FREQUENCIES[query["frequency"]]?.let { 200 to installments(it) } ?: (400 to error("Unknown frequency"))
            "GET /mf/sip/Mandates" -> 200 to sipMandates(user)
            "POST /mf/order/Place" -> placeOrder(user, request)
            "GET /mf/order/Detail" -> orderOf(user, query["orderId"])?.let { 200 to orderDetail(it) } ?: (404 to error("Unknown order"))
            "POST /mf/order/Cancel" -> orderOf(user, request.get("orderId")?.asString)?.let { cancelOrder(it) } ?: (404 to error("Unknown order"))
            "POST /mf/order/Pay" -> orderOf(user, request.get("orderId")?.asString)?.let { payOrder(user, it) } ?: (404 to error("Unknown order"))
            "GET /mf/Report/OrderBook" -> orderBook(user, query["fromDate"].orEmpty(), query["toDate"].orEmpty())
            else -> null
        }
    }

    /**
     * The lumpsum form of [s]: its NAV and change on the month before, the least it takes, amounts to
     * add (that least, five and ten times it), the customer's ledger funds, the bank that pays and the RM codes.
     */
    private fun purchaseForm(user: String, s: Scheme): Map<String, Any?> {
        val least = Math.max(s.minLumpsum, 1000.0).toInt()
        val change = if (s.navs.size > 1) round2(s.nav - s.navAt(1)) else 0.0
        val account = seed.banks[user]?.accounts?.firstOrNull()
        return mapOf(
            "formData" to mapOf(
                "scheme" to mapOf("name" to s.schemeName, "schemeCode" to s.schemeCode, "isin" to s.isin),
                "schemeInfo" to mapOf("nav" to s.nav, "change" to change,
                    "changePercent" to s.changePercent(),
                    "subtitle" to "${s.category} · ${s.subCategory}", "navDate" to s.navs.last()[0]),
                "isChangeHidden" to (s.navs.size < 2), "minPurchase" to s.minLumpsum
            ),
            "disableSpinner" to (seed.rms.size < 2),
            "availableFunds" to fundsOf(user),
            "chipAmounts" to listOf(least, least * 5, least * 10),
            "paymentMode" to "",
            "otherDetails" to mapOf("title" to account?.let { "${it["bankName"]} ${it["accountNo"]}" }.orEmpty()),
            "otherDetailsList" to seed.rms.map { it.rmCode },
            "rmDetails" to seed.rms.first()
        )
    }

    /** A SIP frequency: its name, the months between instalments, the count proposed and the most allowed. */
    class Frequency(val name: String, val code: String, val monthStep: Int, val proposed: Int, val most: Int)

    /** A SIP the customer started: its scheme, instalment, schedule and mandate. */
    class Sip(val orderId: String, val schemeCode: String, val amount: Double, val frequency: String, val installments: Int,
              val startDate: String, val endDate: String, val mandateId: String, val paymentMode: String)

    private val sips = mutableMapOf<String, MutableList<Sip>>()

    /** The SIP form of [s]: the lumpsum form's scheme and RM codes, its least instalment, the SIP days, frequencies and mandates. */
    private fun sipForm(user: String, s: Scheme): Map<String, Any?> {
        val form = purchaseForm(user, s)
        val least = s.minSip.toInt()
        return mapOf(
            "schemeData" to form["formData"], "baseAmount" to s.minSip, "sipDays" to SIP_DAYS, "presetAmount" to "",
            "quickAmounts" to listOf(least, least * 2, least * 5),
            "account" to mapOf("code" to seed.banks[user]?.accounts?.firstOrNull()?.let { "${it["bankName"]} ${it["accountNo"]}" }.orEmpty()),
            "accountOptions" to form["otherDetailsList"], "rmDetails" to form["rmDetails"],
            "frequencies" to FREQUENCIES.values.map { mapOf("name" to it.name, "code" to it.code, "monthStep" to it.monthStep) },
            "mandates" to sipMandates(user)
        )
    }

    /**
     * The instalments at [f]: the counts offered up to its most, the start dates (the SIP days from a week
     * on, over the next two months) and the count proposed.
     */
    private fun installments(f: Frequency): Map<String, Any> {
        val today = java.time.LocalDate.now()
        val dates = (7L..67L).map { today.plusDays(it) }.filter { it.dayOfMonth in SIP_DAYS }
        return mapOf(
            "installmentIds" to listOf(6, 12, 24, 36, 60, 120).filter { it <= f.most },
            "dates" to dates.map { it.format(SIP_DATE) }, "useAvailableDate" to false,
            "installmentCount" to f.proposed, "tenureMonths" to f.proposed * f.monthStep, "maxInstallments" to f.most
        )
    }

    /** [user]'s approved mandates, as a SIP names their type ("N" electronic, "X" physical). */
    fun sipMandates(user: String) = mandatesOf(user).filter { it.status == "APPROVED" }.map {
        mapOf("mandateId" to it.mandateId, "bankName" to it.bankName, "amount" to it.amount,
            "mandateType" to if (it.type == "electronic") "N" else "X")
    }

    /**
     * Why a SIP [request] can't start, or null: a count of instalments up to its frequency's most, no SIP of
     * the scheme at that frequency already starting that day, and a mandate mode's approved mandate covering the amount.
     */
    private fun sipError(user: String, request: JsonObject, amount: Double): String? {
        val f = FREQUENCIES.values.firstOrNull { it.name == request.get("frequency")?.asString } ?: return "Unknown frequency"
        val count = request.get("installments")?.asString?.toIntOrNull() ?: 0
        if (count < 1 || count > f.most) return "Instalments must be 1 to ${f.most}"
        val start = request.get("startDate")?.asString.orEmpty()
        val schemeCode = request.get("schemeCode")?.asString
        if (sips[user].orEmpty().any { it.schemeCode == schemeCode && it.startDate == start && it.frequency == f.name })
            return "A ${f.name.lowercase()} SIP in this scheme already starts on $start"
        val mode = request.get("paymentMode")?.asString.orEmpty()
        if (mode !in MANDATE_MODES) return null
        val mandate = sipMandates(user).firstOrNull { it["mandateId"] == request.get("mandateId")?.asString } ?: return "Pick an approved mandate"
        return if ((mandate["amount"] as Double) < amount) "The mandate's limit is ${money(mandate["amount"] as Double)}" else null
    }

    /** [user]'s orders from [from] to [to] (dates as yyyy-MM-dd) by day, and the transaction types among them. */
    private fun orderBook(user: String, from: String, to: String): Pair<Int, Any> {
        if (from.isEmpty() || to.isEmpty() || from > to) return 400 to error("Pick a date range")
        val mine = ordersOf(user).filter { it.date in from..to }
        return 200 to mapOf(
            "transactionTypes" to mine.map { it.txnType }.distinct(),
            "data" to mine.groupBy { it.date }.map { (date, rows) -> mapOf("date" to date, "rows" to rows.map { mapOf("header" to it) }) }
        )
    }

    /**
     * A lumpsum or SIP order: at least the scheme's minimum; one paid from the ledger takes the funds
     * at once and is placed, one paid otherwise waits for its payment.
     */
    private fun placeOrder(user: String, request: JsonObject): Pair<Int, Any> {
        val s = schemes[request.get("schemeCode")?.asString] ?: return 404 to error("Unknown scheme")
        if (s.closeDate != null) return 400 to error("${s.schemeName} takes no orders")
        val amount = request.get("amount")?.asDouble ?: 0.0
        val txnType = request.get("txnType")?.asString ?: "LUMPSUM"
        val least = if (txnType == "SIP") s.minSip else s.minLumpsum
        if (amount < least) return 400 to error("The least amount is ${money(least)}")
        if (txnType == "SIP") sipError(user, request, amount)?.let { return 400 to error(it) }
        val mode = request.get("paymentMode")?.asString.orEmpty()
        val fromLedger = mode == "Ledger"
        // A SIP paid by a mandate is registered at once: its instalments are collected on their dates.
        val byMandate = txnType == "SIP" && mode in MANDATE_MODES
        if (fromLedger && amount > fundsOf(user)) return 400 to error("Ledger funds ${money(fundsOf(user))} do not cover ${money(amount)}")
        if (fromLedger) funds[user] = fundsOf(user) - amount
        val order = Order("MFO${nextOrder++}", s.schemeCode, s.schemeName, txnType, amount, mode,
            if (fromLedger) "PLACED" else if (byMandate) "REGISTERED" else "PAYMENT_PENDING", java.time.LocalDate.now().toString(), request.get("rmCode")?.asString.orEmpty())
        ordersOf(user).add(0, order)
        if (txnType == "SIP") sips.getOrPut(user) { mutableListOf() }.add(0, Sip(order.orderId, s.schemeCode, amount,
            request.get("frequency").asString, request.get("installments").asString.toInt(), request.get("startDate")?.asString.orEmpty(),
            request.get("endDate")?.asString.orEmpty(), request.get("mandateId")?.asString.orEmpty(), mode))
        return 200 to mapOf("orderId" to order.orderId, "requiresAction" to !(fromLedger || byMandate), "message" to "Order ${order.orderId} ${order.status.lowercase()}")
    }

    private fun orderOf(user: String, orderId: String?) = ordersOf(user).firstOrNull { it.orderId == orderId }

    /**
     * [o] with its details: accepted until cancelled; unpaid while it waits for its payment (a mandate's
     * SIP has none to make); it can be changed while unpaid and cancelled while unpaid or registered; a
     * cheque order names its cheque account.
     */
    private fun orderDetail(o: Order) = mapOf(
        "header" to o, "date" to o.date, "rmCode" to o.rmCode,
        "status" to if (o.status == "CANCELLED") "cancelled" else "accepted",
        "paymentStatus" to when (o.status) { "PAYMENT_PENDING" -> "unpaid"; "PLACED" -> "paid"; else -> "na" },
        "modifiable" to (o.status == "PAYMENT_PENDING"),
        "cancellable" to (o.status == "PAYMENT_PENDING" || o.status == "REGISTERED"),
        "chequeBankAccountDetailId" to if (o.paymentMode == "Cheque") "CHQ-${o.orderId}" else ""
    )

    private fun cancelOrder(o: Order): Pair<Int, Any> {
        if (o.status != "PAYMENT_PENDING" && o.status != "REGISTERED") return 400 to error("Order ${o.orderId} is ${o.status.lowercase().replace('_', ' ')}")
        o.status = "CANCELLED"
        return 200 to mapOf("message" to "Order ${o.orderId} cancelled")
    }

    /** Pays an order waiting for its payment from [user]'s ledger, when the ledger covers it. */
    private fun payOrder(user: String, o: Order): Pair<Int, Any> {
        if (o.status != "PAYMENT_PENDING") return 400 to error("Order ${o.orderId} is ${o.status.lowercase().replace('_', ' ')}")
        if (o.amount > fundsOf(user)) return 400 to error("Ledger funds ${money(fundsOf(user))} do not cover ${money(o.amount)}")
        funds[user] = fundsOf(user) - o.amount
        o.status = "PLACED"
        return 200 to mapOf("message" to "Order ${o.orderId} paid from your ledger")
    }

    /** The tenures the scheme's NAV history covers, by code and their months. */
    private fun tenuresOf(s: Scheme) = TENURES.filter { it.value < s.navs.size }

    /** The scheme's quote: its NAV and change on the month before, its returns, its fund house's code, and what [DEFAULT_AMOUNT] made over the default tenure. */
    private fun quote(s: Scheme): Map<String, Any?> {
        val returns = tenuresOf(s).mapValues { (_, months) -> round2((s.nav / s.navAt(months) - 1) * 100) }
        val tenures = tenuresOf(s).keys.toList()
        val defaultTenure = if (DEFAULT_TENURE in tenures) DEFAULT_TENURE else tenures.lastOrNull()
        return mapOf(
            "scheme" to s.request(), "schemeName" to s.schemeName, "category" to s.category, "subCategory" to s.subCategory,
            "nav" to s.nav, "navDate" to s.navs.last()[0],
            "navChange" to s.changePercent(),
            "returns" to returns.map { (code, value) -> mapOf("label" to code, "value" to "%.2f%%".format(value)) },
            "rating" to s.rating, "minSip" to s.minSip, "minLumpsum" to s.minLumpsum,
            "amcCode" to seed.amcs.firstOrNull { s.schemeCode in it.schemes }?.code,
            "fundResponse" to defaultTenure?.let { tenure ->
                mapOf("amount" to DEFAULT_AMOUNT, "defaultTenure" to tenure,
                    "tenures" to tenures.map { mapOf("code" to it, "name" to it.replace("Y", " year").let { n -> if (it == "1Y") n else n + "s" }) },
                    "detail" to mapOf("holdings" to rows(s, DEFAULT_AMOUNT, TENURES.getValue(tenure))))
            }
        )
    }

    /** What [amount] put in [tenure] ago would be worth now, by the scheme's NAVs. */
    private fun performance(s: Scheme, amount: Double, tenure: String): Pair<Int, Any> {
        val months = tenuresOf(s)[tenure] ?: return 400 to error("No NAVs for $tenure")
        if (amount <= 0) return 400 to error("Enter an amount above 0")
        return 200 to mapOf("holdings" to rows(s, amount, months))
    }

    private fun rows(s: Scheme, amount: Double, months: Int): List<Map<String, String>> {
        val value = amount / s.navAt(months) * s.nav
        val years = months / 12.0
        return listOf(
            mapOf("label" to "Invested", "value" to money(amount)),
            mapOf("label" to "Value now", "value" to money(value)),
            mapOf("label" to "Gain", "value" to money(value - amount)),
            mapOf("label" to "Annualised return", "value" to "%.2f%%".format((Math.pow(value / amount, 1 / years) - 1) * 100))
        )
    }

    private fun money(v: Double) = "₹" + "%,.2f".format(java.util.Locale.US, v)

    private fun schemeJson(s: Scheme) = mapOf(
        "schemeCode" to s.schemeCode, "isin" to s.isin, "fundType" to s.fundType(), "schemeName" to s.schemeName, "category" to s.category,
        "subCategory" to s.subCategory, "nav" to s.nav, "return1y" to s.return1y(), "rating" to s.rating,
        "minSip" to s.minSip, "minLumpsum" to s.minLumpsum, "closeDate" to s.closeDate
    )

    private fun openSchemes() = seed.schemes.filter { it.closeDate == null }

    private fun dashboard(user: String): Map<String, Any?> {
        val mine = record.of(user)?.mf.orEmpty()
        return mapOf(
            "mfSummary" to mine.takeIf { it.isNotEmpty() }?.let { list ->
                mapOf("invested" to round2(list.sumOf { it.units * it.avgNav }),
                    "current" to round2(list.sumOf { it.units * schemes.getValue(it.schemeCode).nav }), "schemes" to list.size)
            },
            "newFundList" to seed.schemes.filter { it.closeDate != null }.map { schemeJson(it) },
            "investList" to seed.invest,
            "calculator" to calculatorDefaults().let { gson.fromJson(it, Map::class.java) + ("schemes" to openSchemes().map { schemeJson(it) }) },
            "banner" to seed.banner,
            "recoList" to seed.recommended.mapNotNull { schemes[it] }.map { schemeJson(it) },
            "scannerList" to seed.scanners.map { s -> mapOf("id" to s["id"], "title" to s["title"], "count" to openSchemes().count { it.category == s["category"] }) },
            "curatedList" to seed.curated.map { c -> mapOf("id" to c.id, "name" to c.name, "risk" to c.risk, "return1y" to curatedReturn(c)) },
            "returns" to seed.returns
        )
    }

    /** The categories of the open schemes, and the open schemes of [category] (the first when blank), best rated then best year first. */
    private fun advices(category: String): Pair<Int, Any> {
        val categories = openSchemes().map { it.category }.distinct()
        val shown = category.ifEmpty { categories.first().uppercase() }
        if (categories.none { it.uppercase() == shown }) return 404 to error("Unknown category")
        return 200 to mapOf(
            "categories" to categories.map { mapOf("code" to it.uppercase(), "name" to it) },
            "advices" to openSchemes().filter { it.category.uppercase() == shown }.sortedWith(compareByDescending<Scheme> { it.rating }.thenByDescending { it.return1y() })
                .map { mapOf("schemeCode" to it.schemeCode, "isin" to it.isin, "schemeName" to it.schemeName, "fundType" to it.fundType(), "rating" to it.rating, "return1y" to it.return1y()) }
        )
    }

    fun curatedReturn(c: Curated): Double =
        round2(c.weights.entries.sumOf { (code, weight) -> schemes.getValue(code).return1y() * weight } / c.weights.values.sum())

    private fun calculatorDefaults() = JsonObject().apply {
        addProperty("schemeCode", openSchemes().first().schemeCode)
        addProperty("mode", "SIP")
        addProperty("amount", 5000.0)
        addProperty("years", 3)
    }

    /**
     * What [request]'s amount would be worth now by the scheme's NAVs: a SIP buys units each month for
     * the years asked at that month's NAV, a lumpsum buys once at the NAV that many years back.
     */
    private fun calculate(user: String, request: JsonObject, record: Boolean): Pair<Int, Any> {
        val scheme = schemes[request.get("schemeCode")?.asString] ?: return 404 to error("Unknown scheme")
        val amount = request.get("amount")?.asDouble ?: 0.0
        val years = request.get("years")?.asInt ?: 0
        val mode = request.get("mode")?.asString ?: "SIP"
        if (amount <= 0 || years <= 0) return 400 to error("Enter an amount and a period")
        val months = years * 12
        if (months >= scheme.navs.size) return 400 to error("The scheme has less than $years years of NAVs")
        val (invested, units) = if (mode == "SIP") {
            amount * months to (1..months).sumOf { amount / scheme.navAt(it) }
        } else amount to amount / scheme.navAt(months)
        val answer = mapOf("schemeCode" to scheme.schemeCode, "mode" to mode, "amount" to amount, "years" to years,
            "invested" to round2(invested), "currentValue" to round2(units * scheme.nav), "schemes" to openSchemes().map { schemeJson(it) })
        if (record) history.getOrPut(user) { mutableListOf() }.add(0, answer)
        return 200 to answer
    }

    /** A new mandate on one of [user]'s accounts: an electronic one is approved, a physical one waits for the signed form. */
    private fun createMandate(user: String, request: JsonObject): Pair<Int, Any> {
        val account = seed.banks[user]?.accounts?.firstOrNull { it["accountNo"] == request.get("accountNo")?.asString }
            ?: return 400 to error("Unknown bank account")
        val amount = request.get("amount")?.asDouble ?: 0.0
        if (amount < 500 || amount > 10_000_000) return 400 to error("The limit must be 500 to 1,00,00,000")
        val type = request.get("type")?.asString ?: "electronic"
        val mandate = Mandate("MD${nextMandate++}", account.getValue("bankName"), account.getValue("accountNo"), amount, type,
            if (type == "electronic") "APPROVED" else "PENDING", java.time.LocalDate.now().toString())
        mandatesOf(user).add(0, mandate)
        return 200 to mapOf("message" to "Mandate ${mandate.mandateId} registered")
    }

    private val history = mutableMapOf<String, MutableList<Map<String, Any>>>()

    private fun error(message: String) = mapOf("code" to "INVALID", "message" to message)

    private companion object {
        fun round2(v: Double) = (v * 100).roundToInt() / 100.0

        val TENURES = linkedMapOf("1Y" to 12, "3Y" to 36, "5Y" to 60)
        const val DEFAULT_TENURE = "3Y"
        const val DEFAULT_AMOUNT = 10000.0

        /** The days of the month a SIP instalment may fall on. */
        val SIP_DAYS = listOf(1, 5, 10, 15, 20, 25)
        val MANDATE_MODES = setOf("E-Mandate", "ECS Physical")
        val FREQUENCIES = linkedMapOf("M" to Frequency("Monthly", "M", 1, 12, 120), "Q" to Frequency("Quarterly", "Q", 3, 4, 40))
        val SIP_DATE: java.time.format.DateTimeFormatter = java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.ENGLISH)
    }
}
