package mu

/** The two-factor OTP screen asks for a new OTP. */
sealed class LoginOtpUiEvent {
    object Retry : LoginOtpUiEvent()
}
