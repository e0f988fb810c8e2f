package domain

/** The answer to an OTP resend: its result and the seconds before another resend is allowed. */
data class DetailsResponse(val result: OtpResult, val resendRemaining: Int, val resendTotal: Int)
