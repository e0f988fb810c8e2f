package event

import io.reactivex.subjects.PublishSubject

/**
 * The events of the lead-capture pages: the lead form and its OTP sheet share one stream of them,
 * and the email page has its own.
 */
sealed class UiEvent {
    object Proceed : UiEvent()
    object ValidateReferral : UiEvent()
    class LeadCreated(val leadId: String?) : UiEvent()
    object VerifyOtp : UiEvent()
    object TruecallerSuccess : UiEvent()
    object TruecallerRegistered : UiEvent()

    /** The lead's number is verified; account opening goes on at [nextStep]. */
    class OtpVerified(val nextStep: String) : UiEvent()

    /** The lead capture ends here: [url] is where the server sends the lead, or the reason. */
    class Close(val url: String) : UiEvent()

    /** The OTP sheet's entered code is to be checked. */
    object Submit : UiEvent()

    /** The OTP sheet asks for a new code. */
    object Resend : UiEvent()

    object EmailVerified : UiEvent()
    object AutoRenderEmail : UiEvent()

    companion object {
        fun createSubject(): PublishSubject<UiEvent> = PublishSubject.create()
    }

    /** The order execution dialog has sent every order. */
    object Placed : UiEvent()

    /** The order execution dialog closes without sending them all. */
    object Dismiss : UiEvent()

    /** The max-quantity nudge's answers. */
    object Yes : UiEvent()
    object No : UiEvent()
}
