package lm

/** An email OTP to verify, with the id of the OTP the server sent. */
class EmailOtpRequest(val otp: String, val email: String, val uniqueId: String)
