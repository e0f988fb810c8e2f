package domain

/** The server's answer to a withdrawal step: [status] 0 refused, 1 OTP sent, 2 withdrawal made. */
data class OtpResult(val status: Int, val message: String)
