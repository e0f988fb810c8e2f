package otpmodel

/** An OTP was sent: the server's reference for it, which its confirmation names, and its message. */
class OtpSendResult(private val reference: String, private val message: String) {

    fun getReference(): String = reference

    fun getMessage(): String = message
}
