package otp

/** An OTP's times, in seconds: how long it holds ([expIn]) and when another may be asked for ([retryAfter]). */
data class OtpTimer(val expIn: Int, val retryAfter: Int)
