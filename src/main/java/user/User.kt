package user

/**
 * The logged-in user: the session token of its calls, the token that lets the app log it in again
 * silently, and when a guest's token expires (milliseconds since the epoch).
 */
data class User(
    val userId: String,
    val name: String,
    val userType: UserType,
    val details: UserDetails,
    val sessionToken: String,
    val silentLoginToken: String?,
    val tokenExpiry: Long,
    val contactNo: String = "",
    val ucid: String = "",
    val accountInfo: AccountInfo? = null
) {
    /** The broker's code for the customer: the user id. */
    val clientCode: String get() = userId

    /** The segments the customer may trade, one bit each (see Exchange.value). */
    data class AccountInfo(val segmentFlags: Long)

    val isDpNonCdsl: Boolean get() = details.dpNonCdsl

    val portfolioConsent: Boolean get() = details.portfolioConsent
}
