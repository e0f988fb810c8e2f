package account

/** A login to the order channel: a password, or the user's session when [isSessionValidation]. */
data class LoginRequest(val password: String, val userId: String, val sessionId: String, val isSessionValidation: Boolean)
