package by

/** What the two-factor OTP field reports: a whole OTP typed, one read from an SMS, or a resend tap. */
sealed class AutoReadOTPEvents {
    class OtpEntered(val otp: String) : AutoReadOTPEvents()

    class SmsOtpReceived(val otp: String) : AutoReadOTPEvents()

    object ResendOTPEvent : AutoReadOTPEvents()
}
