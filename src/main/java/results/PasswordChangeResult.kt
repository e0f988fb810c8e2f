package results

import login.ServiceError

/** The server's answer to a password change: the text to show the user. */
data class PasswordChangeResult(val message: String, val error: ServiceError?)
