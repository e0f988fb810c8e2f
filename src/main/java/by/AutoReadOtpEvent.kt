package by

/** What the guest sign-up's OTP field reports: a whole OTP typed, or the OTP's time ran out. */
sealed class AutoReadOtpEvent {
    class OtpReceived(val otp: String) : AutoReadOtpEvent()

    object Timeout : AutoReadOtpEvent()
}
