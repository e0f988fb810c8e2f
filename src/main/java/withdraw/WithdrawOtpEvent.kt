package withdraw

/** What the withdrawal OTP dialog reports to its page. */
sealed class WithdrawOtpEvent
