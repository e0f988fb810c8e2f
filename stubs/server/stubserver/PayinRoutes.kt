// Stands in for the broker's pay-in server: the calls the add-funds screens make. Its state (the
// clients' banks, the pay-in tokens, orders and payments) is kept in memory, seeded from
// seed/payin.json, with the clients the account-opening stand-in adds. A payment stays unpaid
// until the checkout stand-in reports it paid with a valid signature, or a test marks it paid.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class PayinRoutes(seed: File, private val gson: Gson) {

    class Payment(val ref: String, val orderId: String, val clientCode: String, val amount: String, val payMode: String,
                  val bankCode: String, val accountNumber: String, var status: String = "Pending", var transactionId: String = "")

    private val state: JsonObject = gson.fromJson(seed.readText(), JsonObject::class.java)
    private val key = state["encryptionKey"].asString
    private val limits = state["limits"].asJsonObject
    private val tokens = mutableMapOf<String, String>()
    private val orders = mutableMapOf<String, String>()
    private val payments = mutableMapOf<String, Payment>()
    private val paid = mutableSetOf<String>()
    /** The account-opening stand-in's prepared transfers, by client code: the order the client's payments pay. */
    private val prepared = mutableMapOf<String, String>()

    /** The payments asked for so far, by reference. */
    val madePayments: Map<String, Payment> get() = payments

    /** For tests: the gateway has been paid for [ref]. */
    fun markPaid(ref: String) {
        paid += ref
    }

    /**
     * Makes [code] a client, on the seed's `newClient` terms, with its one [bank] account (none when
     * none is given yet); [orderId]: a transfer the account-opening stand-in prepared for it.
     */
    fun addClient(code: String, email: String, contact: String, bank: Map<String, String>, orderId: String = "") {
        val client = state["newClient"].asJsonObject.deepCopy()
        val account = client.remove("bank").asJsonObject
        bank.forEach { (field, value) -> account.addProperty(field, value) }
        client.add("banks", JsonArray().apply { if (bank.isNotEmpty()) add(account) })
        client.addProperty("email", email)
        client.addProperty("contact", contact)
        state["clients"].asJsonObject.add(code, client)
        if (orderId.isNotEmpty()) {
            orders[orderId] = code
            prepared[code] = orderId
        }
    }

    /** Whether a payment of [orderId] went through. */
    fun orderPaid(orderId: String) = payments.values.any { it.orderId == orderId && it.status == "Success" }

    /** The answer to a pay-in call, or null for a call that is not one. */
    fun respond(call: String, body: String, baseUrl: String): Pair<Int, Any>? = when (call) {
        "GET /payin/gateways" -> 200 to state["gateways"]
        "GET /payin/upiplatforms" -> 200 to mapOf("upiPlatforms" to state["upiPlatforms"])
        "GET /payin/helpdesk" -> 200 to state["helpDesk"]
        "POST /payin/token" -> withClient(body) { code -> 200 to mapOf("vpa" to "tok-$code-${tokens.size + 1}".also { tokens[it] = code }) }
        "POST /payin/order" -> withClient(body) { code -> 200 to order(code) }
        "POST /payin/customer" -> withClient(body) { code -> 200 to mapOf("customerId" to "CU-$code") }
        "POST /payin/userdetails" -> userDetails(json(body)["customerId"]?.asString.orEmpty().removePrefix("CU-"))
        "POST /payin/clientbanks" -> withClient(body) { code -> 200 to clientBanks(code) }
        "POST /payin/lasttransaction" -> withClient(body) { code -> 200 to mapOf("lastTransactions" to client(code)!!["lastTransactions"]) }
        "POST /payin/vpa/verify" -> verifyVpa(json(body)["vpa"]?.asString.orEmpty())
        "POST /payin/initiate" -> initiate(json(body), baseUrl)
        "POST /payin/status" -> status(open(json(body)))
        "POST /payin/neft" -> neft(open(json(body)))
        else -> null
    }

    private fun json(body: String): JsonObject = gson.fromJson(body, JsonObject::class.java) ?: JsonObject()

    private fun client(code: String): JsonObject? = state["clients"].asJsonObject[code]?.asJsonObject

    /** The client a call names: by its code, its pay-in token, or the code in its encrypted payload. */
    private fun withClient(body: String, answer: (String) -> Pair<Int, Any>): Pair<Int, Any> {
        val request = json(body)
        val code = request["clientCode"]?.asString?.takeIf { it.isNotEmpty() }
            ?: request["token"]?.asString?.let { tokens[it] }
            ?: open(request)?.get("clientCode")?.asString
        return if (code != null && client(code) != null) answer(code) else 404 to mapOf("message" to "Unknown client")
    }

    private fun order(code: String): Map<String, String> {
        val orderId = prepared[code] ?: "ORD${orders.size + 1}"
        orders[orderId] = code
        return mapOf("merchantId" to "BROKER", "merchantName" to "Broker", "merchantKey" to "broker-merchant",
            "orderId" to orderId, "referenceId" to "REF-$orderId")
    }

    private fun userDetails(code: String): Pair<Int, Any> {
        val client = client(code) ?: return 404 to mapOf("message" to "Unknown customer")
        val account = client["banks"].asJsonArray.map { it.asJsonObject }.first { it["defaultBank"].asBoolean }["accountNumber"].asString
        return 200 to mapOf("orderId" to order(code)["orderId"], "accountNo" to account, "clientCode" to code)
    }

    private fun clientBanks(code: String): JsonObject = client(code)!!.deepCopy().apply {
        remove("lastTransactions")
        limits.entrySet().forEach { add(it.key, it.value) }
        add("amountSuggestions", state["amountSuggestions"])
    }

    private fun verifyVpa(vpa: String): Pair<Int, Any> =
        if (vpa.isEmpty()) 400 to mapOf("message" to "Enter your UPI id")
        else 200 to mapOf("verified" to Regex("^[\\w.-]{2,}@[A-Za-z]{2,}$").matches(vpa).toString())

    private fun initiate(body: JsonObject, baseUrl: String): Pair<Int, Any> {
        val request = open(body) ?: return 400 to mapOf("message" to "The payment could not be read")
        val amount = request["amount"].asString.toDoubleOrNull() ?: 0.0
        val payMode = request["payMode"].asString
        val min = limits["minAmount"].asInt
        val max = limits["maxAmount"].asInt
        val maxUpi = limits["maxUpiAmount"].asInt
        when {
            amount < min -> return 400 to mapOf("message" to "The least you can add is ₹$min")
            amount > max -> return 400 to mapOf("message" to "The most you can add is ₹$max")
            payMode == "UPI" && amount > maxUpi -> return 400 to mapOf("message" to "The most you can add by UPI is ₹$maxUpi")
        }
        val code = request["clientCode"].asString
        val client = client(code) ?: return 404 to mapOf("message" to "Unknown client")
        val ref = "PAY${payments.size + 1}"
        val orderId = request["orderId"]?.asString?.takeIf { it.isNotEmpty() } ?: order(code)["orderId"]!!
        payments[ref] = Payment(ref, orderId, code, request["amount"].asString, payMode,
            request["bankCode"].asString, request["accountNumber"].asString)
        val vpa = request["vpa"]?.asString.orEmpty()
        val data = when {
            payMode != "UPI" -> mapOf("RedirectType" to "WEB", "Url" to baseUrl + "payin/bank", "Method" to "POST",
                "Params" to mapOf("ref" to ref, "amount" to request["amount"].asString, "bankCode" to request["bankCode"].asString))
            vpa.isNotEmpty() -> mapOf("RedirectType" to "RAZORPAY", "Params" to gson.toJson(mapOf(
                "key" to state["checkoutKey"].asString, "order_id" to orderId, "amount" to (amount * 100).toLong().toString(),
                "email" to client["email"].asString, "contact" to client["contact"].asString, "method" to "upi",
                "bank" to request["bankCode"].asString, "vpa" to vpa, "OID" to ref, "notes" to mapOf("client" to code))))
            else -> {
                val platform = state["upiPlatforms"].asJsonArray.map { it.asJsonObject }
                    .firstOrNull { it["Platform"].asString == request["platform"]?.asString }
                mapOf("RedirectType" to "INTENTSTRING", "Params" to gson.toJson(mapOf(
                    "IntentString" to "upi://pay?pa=${state["brokerVpa"].asString}&pn=Broker&am=${request["amount"].asString}&tr=$ref&cu=INR",
                    "upi_package_name" to platform?.get("PackageName")?.asString.orEmpty(),
                    "Gateway" to request["gateway"].asString, "Paymode" to "UPI", "Segment" to "Cash", "PaymentReferenceNumber" to ref)))
            }
        }
        return 200 to mapOf("success" to true, "data" to data)
    }

    /**
     * How a payment ended: paid when the gateway was paid (a test says so, or the checkout's
     * signature holds), failed when the payer's side reports it failed, else pending.
     */
    private fun status(result: JsonObject?): Pair<Int, Any> {
        val answer = result?.get("msg")?.asString?.let { json(it) } ?: return 400 to mapOf("message" to "The status request could not be read")
        val ref = answer["txnRef"]?.takeIf { !it.isJsonNull }?.asString ?: answer["OID"]?.asString
        val payment = payments[ref] ?: return 404 to mapOf("message" to "No such payment")
        val paymentId = answer["paymentId"]?.takeIf { !it.isJsonNull }?.asString
        val signature = answer["signature"]?.takeIf { !it.isJsonNull }?.asString
        payment.status = when {
            ref in paid -> "Success"
            paymentId != null && signature == sign("${payment.orderId}|$paymentId") -> "Success"
            answer.has("OID") && paymentId == null -> "failed"
            answer.has("txnRef") && answer["status"]?.takeIf { !it.isJsonNull }?.asString != "Success" -> "failed"
            else -> "Pending"
        }
        payment.transactionId = paymentId ?: answer["txnId"]?.takeIf { !it.isJsonNull }?.asString ?: payment.transactionId
        val bank = client(payment.clientCode)!!["banks"].asJsonArray.map { it.asJsonObject }.first { it["bankCode"].asString == payment.bankCode }
        return 200 to mapOf(
            "transactionDetail" to mapOf("clientCode" to payment.clientCode, "amount" to payment.amount, "status" to payment.status,
                "paymentDetail" to "${payment.payMode} from ${bank["bankDisplayName"].asString}", "referenceNo" to payment.ref,
                "transactionId" to payment.transactionId, "bankDetail" to bank["bankDisplayName"].asString, "accountNumber" to payment.accountNumber),
            "addFundDetail" to mapOf("clientCode" to payment.clientCode, "amount" to payment.amount, "status" to payment.status,
                "dateTime" to java.time.LocalDateTime.now().withNano(0).toString(), "mosRefNo" to payment.ref,
                "transactionId" to payment.transactionId, "accountName" to bank["bankDisplayName"].asString, "accountNumber" to payment.accountNumber))
    }

    private fun neft(request: JsonObject?): Pair<Int, Any> {
        val client = (request?.get("name") ?: request?.get("accountNo"))?.asString ?: return 400 to mapOf("message" to "The request could not be read")
        return 200 to state["neft"].asJsonObject.deepCopy().apply { addProperty("userAccount", "Your client code: $client") }
    }

    /** The payload of an encrypted request: its session key and IV open with the server's key. */
    private fun open(envelope: JsonObject?): JsonObject? = runCatching {
        val sessionKey = aes(Cipher.DECRYPT_MODE, envelope!!["key"].asString, key, key)
        val sessionIv = aes(Cipher.DECRYPT_MODE, envelope["iv"].asString, key, key)
        json(aes(Cipher.DECRYPT_MODE, envelope["data"].asString, sessionKey, sessionIv))
    }.getOrNull()

    private fun aes(mode: Int, text: String, key: String, iv: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(mode, SecretKeySpec(key.toByteArray().copyOf(16), "AES"), IvParameterSpec(iv.toByteArray().copyOf(16)))
        return String(cipher.doFinal(Base64.getDecoder().decode(text)))
    }

    /**
     * Signs as Razorpay's checkout signature is checked, a hex HMAC-SHA256 of
     * "order_id|payment_id", but keys it with checkoutKey, the same value initiate sends to the
     * app as the checkout "key"; Razorpay gives the app a key id and signs with a separate key
     * secret that is never sent to it.
     */
    private fun sign(text: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(state["checkoutKey"].asString.toByteArray(), "HmacSHA256"))
        return mac.doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
