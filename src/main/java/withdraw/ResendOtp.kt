package withdraw

/** The client asks for the withdrawal OTP again. */
object ResendOtp : WithdrawOtpEvent()
