package otpmodel

import otp.OtpTimer

/** An OTP was sent for a profile change: the message telling where it went, and its times. */
data class ResendOtpResult(val message: String, val otp: OtpTimer)
