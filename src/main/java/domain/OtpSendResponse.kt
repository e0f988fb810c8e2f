package domain

/** An email OTP was sent: to which address, and the id to verify it with. */
class OtpSendResponse(val email: String, val uniqueId: String)
