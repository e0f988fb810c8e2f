package login

/** The second factors the server asks for after a password: an OTP, or the PAN or date of birth. */
enum class TwoFactorStep {
    OTP,
    PANDOB;

    fun isOtpStep() = this == OTP

    fun isPanStep() = this == PANDOB
}
