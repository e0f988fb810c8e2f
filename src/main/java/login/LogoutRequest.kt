package login

/** Ends the session of [sessionToken]. */
data class LogoutRequest(val userId: String, val sessionToken: String)
