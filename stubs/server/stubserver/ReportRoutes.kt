// The stand-in's report, ledger and withdrawal calls: each client's withdrawable balance, bank
// accounts, fund transfers, ledger and contract notes, and the broker's circulars, kept in memory
// per client and seeded from stubs/server/seed/reports.json (days are counted back from today).
// Contract notes of the days the client traded come from the order state (OrderState); the
// address reports are e-mailed to is the customer's own (from the login's users.json).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Random

class ReportRoutes(seedDir: File, private val orders: OrderState, private val emailOf: (String) -> String?) {

    class Bank(val bankName: String, val accountNo: String, val ifsc: String)

    class SeedTransfer(val type: String, val amount: Double, val daysAgo: Long, val status: String, val bank: String, val reference: String)

    class SeedLedger(val segment: String, val daysAgo: Long, val description: String, val voucher: String, val debit: Double, val credit: Double)

    class SeedNote(val noteNo: String, val daysAgo: Long, val exchange: String, val trades: Int, val netAmount: Double)

    class SeedCircular(val id: String, val daysAgo: Long, val title: String, val summary: String)

    class SeedTransaction(val assetType: String, val daysAgo: Long, val columns: List<String>, val reference: String)

    class SeedProfitLoss(val assetType: String, val daysAgo: Long, val name: String, val quantity: Int,
                         val buyValue: Double, val sellValue: Double, val realised: Double)

    class SeedClient(val withdrawable: Double, val banks: List<Bank>, val transfers: List<SeedTransfer>,
                     val ledger: List<SeedLedger>?, val contractNotes: List<SeedNote>?,
                     val operationalConsent: Boolean?, val transactions: List<SeedTransaction>?, val profitLoss: List<SeedProfitLoss>?)

    class Seed(val transferTypes: List<String>, val clients: Map<String, SeedClient>, val circulars: List<SeedCircular>,
               val assetTypes: List<String>)

    class Transfer(val type: String, val amount: Double, val date: String, val status: String, val bank: String, val reference: String)

    class PendingWithdrawal(val amount: Double, val bank: Bank, val otp: String)

    inner class Account(seed: SeedClient?) {
        var withdrawable = seed?.withdrawable ?: 0.0
        val banks = seed?.banks.orEmpty()
        val transfers = seed?.transfers.orEmpty().map {
            Transfer(it.type, it.amount, LocalDate.now().minusDays(it.daysAgo).toString(), it.status, it.bank, it.reference)
        }.toMutableList()
        var pending: PendingWithdrawal? = null
        var consent = seed?.operationalConsent ?: false
    }

    /** The reports the clients have asked to be sent to their email. */
    val emailed = mutableListOf<Map<String, String>>()

    private val gson = Gson()
    private val days = DateTimeFormatter.ofPattern("dd/MM/yyyy")
    private val seed = gson.fromJson(File(seedDir, "reports.json").readText(), Seed::class.java)
    private val accounts = mutableMapOf<String, Account>()
    private val random = Random()

    /** The withdrawal OTPs sent, by client, where a test reads them as a phone would read the SMS. */
    val sentOtps = mutableMapOf<String, String>()

    private fun account(client: String) = accounts.getOrPut(client) { Account(seed.clients[client]) }

    /** The answer to [call] ("METHOD /path") for the client [client], or null when it is no call of these. */
    fun route(call: String, client: String, query: Map<String, String>, body: String): Pair<Int, Any>? {
        val request = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        val account = account(client)
        return when (call) {
            "GET /Withdraw/Balance" -> 200 to mapOf("withdrawalAmount" to account.withdrawable, "banks" to account.banks)
            "POST /Withdraw/Otp" -> 200 to requestOtp(client, account, request)
            "POST /Withdraw/ResendOtp" -> 200 to resendOtp(client, account)
            "POST /Withdraw/Submit" -> 200 to submit(account, request)
            "GET /TransferStatus/Types" -> 200 to seed.transferTypes
            "GET /TransferStatus" -> 200 to transfers(account, query)
            "GET /Reports/Ledger" -> 200 to ledger(client)
            "GET /Reports/LedgerDetails" -> 200 to ledgerLines(client, query["segment"].orEmpty()).filter { it.day in range(query) }
                .map { mapOf("date" to it.day.format(days), "description" to it.description, "voucherNo" to it.voucher,
                    "debit" to it.debit, "credit" to it.credit, "balance" to it.balance) }
            "GET /Reports/ContractNotes" -> 200 to contractNotes(client).filter { it.first in range(query) }.map { it.second }
            "GET /Reports/Circulars" -> 200 to seed.circulars.map {
                mapOf("id" to it.id, "date" to LocalDate.now().minusDays(it.daysAgo).format(days), "title" to it.title, "summary" to it.summary)
            }
            "POST /Reports/Email" -> email(client, request)
            "GET /Reports/Operational/Consent" -> 200 to mapOf("accepted" to account.consent)
            "POST /Reports/Operational/Consent" -> {
                account.consent = true
                200 to mapOf("message" to "Your consent is recorded; your operational reports are ready")
            }
            "GET /Reports/Operational/AssetTypes" -> 200 to mapOf("email" to emailOf(client).orEmpty(),
                "assetTypes" to seed.assetTypes.mapIndexed { i, name -> mapOf("id" to i + 1, "name" to name) })
            "GET /Reports/Operational/Transactions" -> if (!account.consent) noConsent() else 200 to page(query, transactions(client, query))
            "GET /Reports/Operational/ProfitLoss" -> if (!account.consent) noConsent() else 200 to page(query, profitLoss(client, query))
            else -> null
        }
    }

    private fun requestOtp(client: String, account: Account, request: JsonObject): Map<String, Any> {
        val amount = request.get("amount")?.asDouble ?: 0.0
        val bank = account.banks.firstOrNull { it.accountNo == request.get("accountNo")?.asString }
        return when {
            bank == null -> result(0, "Choose one of your bank accounts")
            amount <= 0 -> result(0, "Enter an amount to withdraw")
            amount > account.withdrawable -> result(0, "You can withdraw at most ${account.withdrawable}")
            else -> {
                account.pending = PendingWithdrawal(amount, bank, sendOtp(client))
                result(1, "Enter the OTP sent to your registered mobile number")
            }
        }
    }

    private fun resendOtp(client: String, account: Account): Map<String, Any> {
        val pending = account.pending ?: return mapOf("result" to result(0, "No withdrawal is waiting for an OTP"),
            "resendRemaining" to 0, "resendTotal" to RESEND_SECONDS)
        account.pending = PendingWithdrawal(pending.amount, pending.bank, sendOtp(client))
        return mapOf("result" to result(1, "A new OTP is sent"), "resendRemaining" to RESEND_SECONDS, "resendTotal" to RESEND_SECONDS)
    }

    private fun submit(account: Account, request: JsonObject): Map<String, Any> {
        val pending = account.pending ?: return result(0, "No withdrawal is waiting for an OTP")
        if (request.get("otp")?.asString != pending.otp) return result(0, "The OTP is wrong")
        if (pending.amount > account.withdrawable) return result(0, "You can withdraw at most ${account.withdrawable}")
        account.withdrawable -= pending.amount
        account.pending = null
        val reference = "WD" + (2000 + account.transfers.size)
        account.transfers.add(0, Transfer("Withdrawal", pending.amount, LocalDate.now().toString(), "Requested", pending.bank.bankName, reference))
        return result(2, "Your withdrawal of ${pending.amount} is requested, reference $reference")
    }

    /** The client's transfers of the kind asked for ("All" for every kind) between the two days, newest first. */
    private fun transfers(account: Account, query: Map<String, String>): List<Transfer> {
        val from = query["from"]?.let(LocalDate::parse) ?: LocalDate.MIN
        val to = query["to"]?.let(LocalDate::parse) ?: LocalDate.MAX
        val type = query["type"] ?: "All"
        return account.transfers.filter {
            (type == "All" || it.type == type) && LocalDate.parse(it.date) in from..to
        }.sortedByDescending { it.date }
    }

    class LedgerLine(val segment: String, val day: LocalDate, val description: String, val voucher: String,
                     val debit: Double, val credit: Double, val balance: Double)

    /** The segment's ledger lines, oldest first, each with the balance after it. */
    private fun ledgerLines(client: String, segment: String): List<LedgerLine> {
        var balance = 0.0
        return seed.clients[client]?.ledger.orEmpty().filter { it.segment == segment }.sortedByDescending { it.daysAgo }.map {
            balance += it.credit - it.debit
            LedgerLine(it.segment, LocalDate.now().minusDays(it.daysAgo), it.description, it.voucher, it.debit, it.credit, round2(balance))
        }
    }

    private fun ledger(client: String) = seed.clients[client]?.ledger.orEmpty().map { it.segment }.distinct().map { segment ->
        val lines = ledgerLines(client, segment)
        mapOf("segment" to segment, "debit" to round2(lines.sumOf { it.debit }), "credit" to round2(lines.sumOf { it.credit }),
            "balance" to (lines.lastOrNull()?.balance ?: 0.0))
    }

    /** The seeded notes and one note a day and exchange the client traded on, by day. */
    private fun contractNotes(client: String): List<Pair<LocalDate, Map<String, Any>>> {
        val seeded = seed.clients[client]?.contractNotes.orEmpty().map {
            val day = LocalDate.now().minusDays(it.daysAgo)
            day to mapOf("noteNo" to it.noteNo, "date" to day.format(days), "exchange" to it.exchange, "trades" to it.trades, "netAmount" to it.netAmount)
        }
        val traded = orders.trades(client).groupBy { Instant.ofEpochMilli(it.tradedAt).atZone(ZoneId.systemDefault()).toLocalDate() to it.exchangeCode }
            .map { (key, trades) ->
                val (day, exchange) = key
                day to mapOf("noteNo" to "CN-${day.format(DateTimeFormatter.BASIC_ISO_DATE)}-$exchange", "date" to day.format(days),
                    "exchange" to (EXCHANGES[exchange] ?: exchange.toString()), "trades" to trades.size,
                    "netAmount" to round2(trades.sumOf { (if (it.buySell == "S") 1 else -1) * it.quantity * it.price }))
            }
        return (seeded + traded).sortedByDescending { it.first }
    }

    private fun range(query: Map<String, String>): ClosedRange<LocalDate> =
        (query["from"]?.let { LocalDate.parse(it, days) } ?: LocalDate.MIN)..(query["to"]?.let { LocalDate.parse(it, days) } ?: LocalDate.MAX)

    private fun noConsent() = 403 to mapOf("message" to "Accept the agreement to see your operational reports")

    /** The [PAGE_SIZE] rows of the page asked for (the first page by default). */
    private fun <T> page(query: Map<String, String>, rows: List<T>): List<T> {
        val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return rows.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
    }

    /** The seeded transactions of the asset type and days asked for; equity ones also from the client's trades. */
    private fun transactions(client: String, query: Map<String, String>): List<Map<String, Any>> {
        val type = query["assetType"]
        val seeded = seed.clients[client]?.transactions.orEmpty().filter { it.assetType == type }.map {
            val day = LocalDate.now().minusDays(it.daysAgo)
            day to mapOf("columns" to it.columns.map { c -> c.replace("{date}", day.format(days)) }, "reference" to it.reference)
        }
        val traded = if (type != "Equity") emptyList() else orders.trades(client).map {
            val day = Instant.ofEpochMilli(it.tradedAt).atZone(ZoneId.systemDefault()).toLocalDate()
            day to mapOf("columns" to listOf(it.symbol, if (it.buySell == "B") "Buy" else "Sell", String.format("%.2f", it.price),
                it.quantity.toString(), EXCHANGES[it.exchangeCode] ?: it.exchangeCode.toString(), day.format(days)), "reference" to it.tradeId)
        }
        return (seeded + traded).filter { it.first in range(query) }.sortedByDescending { it.first }.map { it.second }
    }

    /** The seeded profit and loss of the asset type and days asked for; for equity also each scrip the client sold. */
    private fun profitLoss(client: String, query: Map<String, String>): List<Map<String, Any>> {
        val type = query["assetType"]
        val seeded = seed.clients[client]?.profitLoss.orEmpty()
            .filter { it.assetType == type && LocalDate.now().minusDays(it.daysAgo) in range(query) }
            .map { mapOf("name" to it.name, "quantity" to it.quantity, "buyValue" to it.buyValue, "sellValue" to it.sellValue, "realised" to it.realised) }
        val sold = if (type != "Equity" || LocalDate.now() !in range(query)) emptyList() else orders.positions(client).filter { it.sellQuantity > 0 }.map {
            val bought = if (it.buyQuantity == 0) 0.0 else it.buyValue / it.buyQuantity * it.sellQuantity
            mapOf("name" to it.symbol, "quantity" to it.sellQuantity, "buyValue" to it.buyValue, "sellValue" to it.sellValue,
                "realised" to round2(it.sellValue - bought))
        }
        return seeded + sold
    }

    /** Records the report asked for; the answer names what is sent. */
    private fun email(client: String, request: JsonObject): Pair<Int, Any> {
        val report = request.entrySet().associate { it.key to it.value.asString }
        if (report["report"].isNullOrEmpty()) return 400 to mapOf("message" to "Name the report to send")
        emailed += report + ("clientCode" to client)
        return 200 to mapOf("message" to "The ${report["report"]} report is sent to your registered email")
    }

    private fun round2(value: Double) = Math.round(value * 100) / 100.0

    private fun sendOtp(client: String) = (100000 + random.nextInt(900000)).toString().also { sentOtps[client] = it }

    private fun result(status: Int, message: String) = mapOf("status" to status, "message" to message)

    private companion object {
        const val RESEND_SECONDS = 30
        const val PAGE_SIZE = 25
        val EXCHANGES = mapOf(0 to "NSE", 1 to "BSE", 2 to "NSEFO", 3 to "NSECD", 5 to "NCDEX", 6 to "MCX", 10 to "BSECD")
    }
}
