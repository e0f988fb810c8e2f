package lu

/** What the fingerprint screen sends its presenter: verify the user, or go to OTP instead. */
sealed class AuthUiEvent {
    object Verify : AuthUiEvent()

    object OtpFallback : AuthUiEvent()

    object UseOtp : AuthUiEvent()
}
