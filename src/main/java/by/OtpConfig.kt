package by

/** The OTP the server sent: its number of digits and how many seconds it holds. */
data class OtpConfig(val length: Int, val validity: Int)
