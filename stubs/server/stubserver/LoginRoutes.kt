// The broker's login calls, for the stand-in server (StubServer): password logins and their second
// factor (OTP, PAN or date of birth, or the device's fingerprint), guest sign-up, forgotten and
// changed passwords, and account-opening leads. Accounts are the stand-in's one record of users
// (StubServer's, seeded from stubs/server/seed/users.json), cities come from cities.json; whether a
// user has a portfolio is what the one record of holdings (HoldingsRecord) holds for her; the rest of
// the state is kept in memory. OTPs are made up here and kept in
// [sentOtps], where a test reads them as a phone would read the SMS.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.File
import java.security.SecureRandom
import java.util.UUID

class LoginRoutes(seedDir: File, gson: Gson, private val record: HoldingsRecord, private val accounts: MutableMap<String, Account>) {

    class Account(
        val userId: String, val name: String, val type: String, var silentToken: String,
        var passwordExpired: Boolean, val menuKey: String, val menuGroup: String,
        var password: String, val pan: String, val dob: String, val mobile: String, val email: String,
        val twoFactor: String, val ucid: String? = null, val segmentFlags: Long? = null, val profile: JsonObject? = null,
        /** Whether the customer may convert the product of a net or of a day position. */
        val netConvertEnabled: Boolean = false, val dayConvertEnabled: Boolean = false,
        /** The promotions the customer is shown, the current one first (id, title, link, product code). */
        val sellingBanners: List<JsonObject>? = null,
        /** Whether MTF additional funds are offered to the customer, whether adding them is barred, and its fund-allocation bits. */
        val mtfEligible: Boolean = false, val mtfBlocked: Boolean = false, val fundAllocationFlags: Int = 0,
        val resetRequired: Boolean = false
    )

    private val cities: List<String> =
        gson.fromJson(File(seedDir, "cities.json").readText(), object : TypeToken<List<String>>() {}.type)

    /** The OTPs sent, by where they went: a mobile number or an email address. */
    val sentOtps = mutableMapOf<String, String>()

    /** The account-opening leads kept, each as the form sent it. */
    val leads = mutableListOf<Map<String, String>>()

    /** An update the app must take before a login goes on; tests set it to ask for one. */
    var forcedUpdate: Map<String, Any>? = null

    private val random = SecureRandom()
    private val pendingLogins = mutableMapOf<String, String>()
    private val loginOtps = mutableMapOf<String, String>()
    private val resendTokens = mutableMapOf<String, String>()
    private val authTokens = mutableMapOf<String, String>()
    private val sessions = mutableMapOf<String, String>()

    /** The user of a session this login gave, or null. */
    fun sessionUser(token: String): String? = sessions[token]
    private val resetOtps = mutableMapOf<String, String>()
    private val resetTokens = mutableMapOf<String, String>()
    private val oldPasswords = mutableMapOf<String, MutableList<String>>()

    /** The answer to a login call, or null for a call that is not one. */
    fun route(call: String, body: JsonObject?): Pair<Int, Any>? {
        val request by lazy { body?.entrySet()?.associate { it.key to it.value.asString }.orEmpty() }
        return 200 to when (call) {
            "POST /login/authenticate" -> authenticate(request)
            "POST /login/2fa/otp" -> verifyOtp(request)
            "POST /login/2fa/resend" -> resendOtp(request)
            "POST /login/2fa/dob" -> verifyDob(request)
            "POST /login/2fa/biometric" -> verifyBiometric(request)
            "POST /login/authorize" -> authorize(request)
            "POST /login/forgot-password" -> forgotPassword(request)
            "POST /login/forgot-password/otp" -> verifyResetOtp(request)
            "POST /login/change-password" -> changePassword(request)
            "POST /login/guest/otp" -> guestOtp(request)
            "POST /login/guest/verify" -> verifyGuestOtp(request)
            "GET /ekyc/cities" -> cities.map { mapOf("name" to it) }
            "POST /ekyc/profile-status" -> mapOf("status" to if (leads.any { it["mobile"] == request["mobile"] }) "IN_PROGRESS" else "UNKNOWN")
            "POST /ekyc/open-account" -> openAccount(request)
            else -> return null
        }
    }

    private fun error(code: String, message: String) = mapOf("error" to mapOf("code" to code, "message" to message))

    private fun sendOtp(to: String) = (100000 + random.nextInt(900000)).toString().also { sentOtps[to] = it }

    private fun token(prefix: String) = prefix + UUID.randomUUID()

    private fun masked(mobile: String) = "******" + mobile.takeLast(4)

    /** The account of a pending login's token, or of a user's silent-login token. */
    private fun accountOf(token: String?) =
        accounts[pendingLogins[token]] ?: accounts.values.firstOrNull { it.silentToken.isNotEmpty() && it.silentToken == token }

    private fun authenticate(request: Map<String, String>): Any {
        val account = accounts[request["userId"]?.uppercase()]
        if (account == null || account.type != "customer" || account.password != request["password"]) {
            return error("Login_Invalid_UserId_Password", "Invalid user ID or password.")
        }
        forcedUpdate?.let { return mapOf("passwordExpired" to false, "resetRequired" to false, "update" to it) }
        if (account.passwordExpired) return mapOf("passwordExpired" to true, "resetRequired" to false)
        val token = token("t-")
        val resendToken = token("r-")
        pendingLogins[token] = account.userId
        resendTokens[resendToken] = token
        val otpStep = account.twoFactor == "OTP"
        if (otpStep) loginOtps[token] = sendOtp(account.mobile)
        return mapOf(
            "passwordExpired" to false, "resetRequired" to false,
            "twoFactor" to mapOf(
                "step" to account.twoFactor,
                "tokenInfo" to mapOf("token" to token, "otpResendToken" to resendToken),
                "resendAfter" to mapOf("seconds" to if (otpStep) RESEND_AFTER else -1),
                "message" to if (otpStep) "OTP sent to ${masked(account.mobile)}" else "Verify your PAN or date of birth"
            )
        )
    }

    private fun authorized(userId: String): Map<String, String> =
        mapOf("authToken" to token("a-").also { authTokens[it] = userId })

    private fun verifyOtp(request: Map<String, String>): Any {
        val token = request["token"]
        val userId = pendingLogins[token] ?: return error("Session_Expired", "Session Expired")
        if (loginOtps[token] != request["otp"]) return error("OTPProvider_Invalid_OTP", "The OTP is incorrect.")
        pendingLogins.remove(token)
        loginOtps.remove(token)
        return authorized(userId)
    }

    private fun resendOtp(request: Map<String, String>): Any {
        val token = resendTokens[request["otpResendToken"]]
        val account = accounts[pendingLogins[token]] ?: return error("Session_Expired", "Session Expired")
        loginOtps[token!!] = sendOtp(account.mobile)
        return mapOf("resendAfter" to mapOf("seconds" to RESEND_AFTER), "message" to "OTP sent to ${masked(account.mobile)}")
    }

    private fun verifyDob(request: Map<String, String>): Any {
        val account = accountOf(request["token"]) ?: return error("Session_Expired", "Session Expired")
        val panDob = request["panDob"].orEmpty()
        if (panDob != account.pan && panDob != account.dob) {
            return error("Login_Invalid_PanDob", "The PAN or date of birth does not match.")
        }
        pendingLogins.remove(request["token"])
        return authorized(account.userId)
    }

    /** The device confirmed its user's fingerprint. */
    private fun verifyBiometric(request: Map<String, String>): Any {
        val account = accountOf(request["token"]) ?: return error("Session_Expired", "Session Expired")
        pendingLogins.remove(request["token"])
        return authorized(account.userId)
    }

    private fun authorize(request: Map<String, String>): Any {
        val account = accounts[authTokens.remove(request["authToken"])] ?: return error("Session_Expired", "Session Expired")
        if (account.passwordExpired) return error("Login_Password_Expired", "Your password has expired.")
        return mapOf(
            "userId" to account.userId, "name" to account.name, "userType" to account.type,
            "sessionToken" to token("s-${account.userId}-").also { sessions[it] = account.userId }, "silentToken" to account.silentToken,
            "tokenExpiry" to System.currentTimeMillis() + GUEST_DAYS * 86_400_000L,
            "menuKey" to account.menuKey, "menuGroup" to account.menuGroup,
            "netConvertEnabled" to account.netConvertEnabled, "dayConvertEnabled" to account.dayConvertEnabled,
            "mobile" to account.mobile, "ucid" to account.ucid, "segmentFlags" to account.segmentFlags,
            "sellingBanners" to account.sellingBanners.orEmpty(),
            "isEligible" to account.mtfEligible, "isBlocked" to account.mtfBlocked, "fundAllocationFlags" to account.fundAllocationFlags,
            "hasPortfolio" to (record.of(account.userId) != null)
        )
    }

    /** The profile details kept for [clientCode]'s account, or 404 for an account without them. */
    fun profile(clientCode: String): Pair<Int, Any> =
        accounts[clientCode]?.profile?.let { 200 to it } ?: (404 to error("Profile_Not_Found", "No profile for $clientCode"))

    private fun forgotPassword(request: Map<String, String>): Any {
        val account = accounts[request["userId"]?.uppercase()]
        val panDob = request["panDob"].orEmpty()
        if (account == null || account.type != "customer" || (panDob != account.pan && panDob != account.dob)) {
            return error("ForgotPassword_Invalid_Details", "The user ID and PAN or date of birth do not match.")
        }
        resetOtps[account.userId] = sendOtp(account.mobile)
        return mapOf(
            "clientCode" to account.userId, "userType" to account.type,
            "message" to "Enter the OTP sent to ${masked(account.mobile)} to set a new password.",
            "retryAfter" to RESEND_AFTER, "expIn" to OTP_VALIDITY
        )
    }

    private fun verifyResetOtp(request: Map<String, String>): Any {
        val userId = request["userId"]?.uppercase()
        if (userId == null || resetOtps[userId] == null || resetOtps[userId] != request["otp"]) {
            return error("OTPProvider_Invalid_OTP", "The OTP is incorrect.")
        }
        resetOtps.remove(userId)
        return mapOf("authToken" to token("p-").also { resetTokens[it] = userId })
    }

    /** Proven by the old password or by a forgot-password OTP's token; the last three passwords are refused. */
    private fun changePassword(request: Map<String, String>): Any {
        val account = accounts[request["userId"]?.uppercase()] ?: return error("ChangePassword_Invalid_User", "Unknown user ID.")
        val token = request["token"].orEmpty()
        val proven = if (token.isNotEmpty()) resetTokens[token] == account.userId else request["oldPassword"] == account.password
        if (!proven) return error("ChangePassword_Invalid_Old_Password", "The old password is incorrect.")
        val newPassword = request["newPassword"].orEmpty()
        val history = oldPasswords.getOrPut(account.userId) { mutableListOf() }
        if (newPassword == account.password || newPassword in history.takeLast(3)) {
            return error("ChangePassword_Last_3_Password", "The new password must differ from your last three.")
        }
        history += account.password
        account.password = newPassword
        account.passwordExpired = false
        resetTokens.remove(token)
        return mapOf("message" to "Your password has been changed.")
    }

    private fun guestOtp(request: Map<String, String>): Any {
        val input = request["input"].orEmpty()
        if (accounts.values.any { it.type == "customer" && (it.mobile == input || it.email == input) }) {
            return error("Guest_Existing_Customer", "This mobile number or email already has an account. Please log in.")
        }
        sendOtp(input)
        return mapOf("otpLength" to 6, "otpValidity" to OTP_VALIDITY)
    }

    /** A right OTP logs in the guest of that mobile number or email, signed up here if new. */
    private fun verifyGuestOtp(request: Map<String, String>): Any {
        val input = request["input"].orEmpty()
        if (sentOtps[input] == null || sentOtps[input] != request["otp"]) {
            return error("OTPProvider_Invalid_OTP", "The OTP is incorrect.")
        }
        sentOtps.remove(input)
        val guest = accounts.values.firstOrNull { it.type == "guest" && (it.mobile == input || it.email == input) }
            ?: Account(
                "G%03d".format(accounts.size + 1), "Guest", "guest", "", false, "GUEST", "PRE",
                "", "", "", if ('@' in input) "" else input, if ('@' in input) input else "", ""
            ).also { accounts[it.userId] = it }
        return authorized(guest.userId)
    }

    /** A lead for a mobile or email that has an account is refused; one with a partner goes on at once. */
    private fun openAccount(request: Map<String, String>): Any {
        if (accounts.values.any { it.mobile == request["mobile"] || it.email == request["email"] }) {
            return mapOf("status" to "Exists", "message" to "An account already exists for this mobile or email. ", "isPrompt" to false, "clientCode" to "")
        }
        leads.removeAll { it["mobile"] == request["mobile"] }
        leads += request
        val code = "L%04d".format(leads.size)
        val partner = request["partnerCode"].orEmpty().isNotEmpty()
        return mapOf(
            "status" to if (partner) "Next" else "Confirmed", "message" to "Thank you, ${request["name"]}.",
            "isPrompt" to true, "clientCode" to code
        )
    }

    private companion object {
        const val RESEND_AFTER = 30
        const val OTP_VALIDITY = 120
        const val GUEST_DAYS = 30
    }
}
