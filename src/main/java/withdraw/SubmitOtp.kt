package withdraw

/** The client submits [otp] to confirm the withdrawal. */
data class SubmitOtp(val otp: String) : WithdrawOtpEvent()
