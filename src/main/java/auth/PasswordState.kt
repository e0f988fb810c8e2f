package auth

/** The state of the user's password after a login. */
data class PasswordState(val isExpired: Boolean, val isResetRequired: Boolean)
