package login

/** Logs a user in again with the token its last login gave. */
data class SilentLoginRequest(val userId: String, val token: String)
