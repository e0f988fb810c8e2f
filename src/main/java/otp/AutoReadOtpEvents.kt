package otp

/** What the customer login's OTP field reports: a whole OTP typed or read, or a new OTP asked for once the retry time ran out. */
sealed class AutoReadOtpEvents {
    class Received(val otp: String) : AutoReadOtpEvents()

    object Timeout : AutoReadOtpEvents()
}
