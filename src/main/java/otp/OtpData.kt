package otp

/** The OTP the field waits for: the server's [reference] for it and the message telling where it went. */
data class OtpData(val reference: String, val message: String)
