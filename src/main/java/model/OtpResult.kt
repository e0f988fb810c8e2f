package model

import io.reactivex.subjects.PublishSubject

/** What an OTP reader or sheet ends with. */
sealed class OtpResult {

    /** An OTP read from an SMS; "none" when no message held one. */
    class Success(val otp: String) : OtpResult()

    object VerifiedEmail : OtpResult()

    companion object {
        fun createSubject(): PublishSubject<OtpResult> = PublishSubject.create()
    }
}
