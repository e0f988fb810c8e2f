package dm

/** Told of typing in an OTP box row: each change, and the whole code once every box is filled. */
interface OtpEntryListener {
    fun logOtpState()
    fun onOtpEntered(otp: String)
}
