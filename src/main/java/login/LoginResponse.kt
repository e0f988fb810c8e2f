package login

import appupdate.AppUpdateInfo

/**
 * The server's answer to a login: a new session and the password's state, or the [error] that
 * refused it. A password login answers with the [twoFactor] step it asks for next, an update the
 * app must take first ([update]), and the step to finish once logged in ([fundTransfer]).
 */
data class LoginResponse(
    val sessionToken: String?,
    val passwordExpired: Boolean,
    val resetRequired: Boolean,
    val error: ServiceError?,
    val twoFactor: TwoFactor? = null,
    val fundTransfer: LoginFallback? = null,
    val update: AppUpdateInfo? = null
)
