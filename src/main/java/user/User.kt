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
    val tokenExpiry: Long
) {
    val isDpNonCdsl: Boolean get() = details.dpNonCdsl

    val portfolioConsent: Boolean get() = details.portfolioConsent
}
