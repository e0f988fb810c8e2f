// The stand-in's report, ledger and withdrawal calls: each client's withdrawable balance, bank
// accounts and fund transfers, kept in memory per client and seeded from
// stubs/server/seed/reports.json (transfer days are counted back from today).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.time.LocalDate
import java.util.Random

class ReportRoutes(seedDir: File) {

    class Bank(val bankName: String, val accountNo: String, val ifsc: String)

    class SeedTransfer(val type: String, val amount: Double, val daysAgo: Long, val status: String, val bank: String, val reference: String)

    class SeedClient(val withdrawable: Double, val banks: List<Bank>, val transfers: List<SeedTransfer>)

    class Seed(val transferTypes: List<String>, val clients: Map<String, SeedClient>)

    class Transfer(val type: String, val amount: Double, val date: String, val status: String, val bank: String, val reference: String)

    class PendingWithdrawal(val amount: Double, val bank: Bank, val otp: String)

    inner class Account(seed: SeedClient?) {
        var withdrawable = seed?.withdrawable ?: 0.0
        val banks = seed?.banks.orEmpty()
        val transfers = seed?.transfers.orEmpty().map {
            Transfer(it.type, it.amount, LocalDate.now().minusDays(it.daysAgo).toString(), it.status, it.bank, it.reference)
        }.toMutableList()
        var pending: PendingWithdrawal? = null
    }

    private val gson = Gson()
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

    private fun sendOtp(client: String) = (100000 + random.nextInt(900000)).toString().also { sentOtps[client] = it }

    private fun result(status: Int, message: String) = mapOf("status" to status, "message" to message)

    private companion object {
        const val RESEND_SECONDS = 30
    }
}
