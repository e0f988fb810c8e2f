package lm

/** A mobile number's OTP to verify. */
class UiEvent(val mobile: String, val otp: String)
