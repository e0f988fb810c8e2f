// The stand-in's change of a customer's mobile number or email: an OTP is sent to the new value
// (kept in [sentOtps], where a test reads it as the phone or mailbox would), and the value is kept
// for the client once that OTP comes back with its reference.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.security.SecureRandom

class ProfileEditRoutes(private val sentOtps: MutableMap<String, String>) {

    private class Pending(val client: String, val type: String, val value: String)

    private val gson = Gson()
    private val random = SecureRandom()
    private val pending = mutableMapOf<String, Pending>()

    /** The mobile number and email each client changed to, by type ("mobile", "email"). */
    val details = mutableMapOf<String, MutableMap<String, String>>()

    /** The answer to [call] ("METHOD /path") for [client], or null when it is no call of these. */
    fun route(call: String, client: String, body: String): Pair<Int, Any>? {
        if (call != SEND && call != VERIFY) return null
        if (client.isEmpty()) return 200 to error("NOT_LOGGED_IN", "Log in to change your details")
        val request = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        val field = { key: String -> request.get(key)?.asString.orEmpty() }
        val type = field("type")
        val value = field("value").trim()
        refusal(type, value)?.let { return 200 to error("INVALID_DETAILS", it) }
        return 200 to if (call == SEND) send(client, type, value) else verify(client, type, value, field("reference"), field("otp"))
    }

    private fun send(client: String, type: String, value: String): JsonObject {
        val reference = "PE" + (100000 + random.nextInt(900000))
        pending[reference] = Pending(client, type, value)
        sentOtps[value] = (100000 + random.nextInt(900000)).toString()
        return JsonObject().apply {
            addProperty("reference", reference)
            addProperty("message", "OTP sent to $value")
            addProperty("expIn", OTP_VALIDITY)
            addProperty("retryAfter", RESEND_AFTER)
        }
    }

    private fun verify(client: String, type: String, value: String, reference: String, otp: String): JsonObject {
        val sent = pending[reference]
        if (sent == null || sent.client != client || sent.type != type || sent.value != value || sentOtps[value] != otp) {
            return error("INVALID_OTP", "The OTP is incorrect.")
        }
        pending.remove(reference)
        sentOtps.remove(value)
        details.getOrPut(client) { mutableMapOf() }[type] = value
        return JsonObject().apply { addProperty("message", if (type == "mobile") "Mobile number changed to $value" else "Email ID changed to $value") }
    }

    /** Why [value] cannot be the new [type], or null when it can. */
    private fun refusal(type: String, value: String): String? = when (type) {
        "mobile" -> if (Regex("[6-9][0-9]{9}").matches(value)) null else "Enter a valid 10-digit mobile number"
        "email" -> if (Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(value)) null else "Enter a valid email ID"
        else -> "Only the mobile number or email can be changed"
    }

    private fun error(code: String, message: String) =
        JsonObject().apply { add("error", JsonObject().apply { addProperty("code", code); addProperty("message", message) }) }

    private companion object {
        const val SEND = "POST /profile/edit/otp"
        const val VERIFY = "POST /profile/edit/verify"
        const val OTP_VALIDITY = 120
        const val RESEND_AFTER = 30
    }
}
