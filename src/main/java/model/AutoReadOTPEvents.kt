package model

/** Events of the auto-read OTP field: its code changed (typed or read from an SMS), or resend was asked. */
sealed class AutoReadOTPEvents {
    class ServiceReceiverEvent(val otp: String) : AutoReadOTPEvents()
    object ResendOTPEvent : AutoReadOTPEvents()
}
