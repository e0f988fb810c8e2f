package login

/**
 * The server's answer to a login: a new session and the password's state, or the [error] that
 * refused it.
 */
data class LoginResponse(
    val sessionToken: String?,
    val passwordExpired: Boolean,
    val resetRequired: Boolean,
    val error: ServiceError?
)
