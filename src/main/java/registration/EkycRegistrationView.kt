package registration

import event.UiEvent
import io.reactivex.Observable
import model.AnalyticsPayload
import model.OtpVerifyResponse
import model.ReferralData
import model.ReferralRequest
import model.RegistrationResponse
import model.TruecallerPayload
import uistate.UiState
import user.UserDetails
import util.ResultCode

/** The lead form as its presenter sees it: its events, what it sends, and how it shows the answers. */
interface EkycRegistrationView {
    fun proceedClicks(): Observable<Unit>
    fun proceedEvents(): Observable<UiEvent.Proceed>
    fun validateReferralEvents(): Observable<UiEvent.ValidateReferral>
    fun leadCreatedEvents(): Observable<UiEvent.LeadCreated>
    fun verifyOtpEvents(): Observable<UiEvent.VerifyOtp>
    fun otpVerifiedEvents(): Observable<UiEvent.OtpVerified>
    fun truecallerSuccessEvents(): Observable<UiEvent.TruecallerSuccess>
    fun truecallerRegisteredEvents(): Observable<UiEvent.TruecallerRegistered>
    fun closeEvents(): Observable<UiEvent.Close>

    /** Checks the fields; a valid form goes on with a referral check or to registration. */
    fun validateForm()
    fun registrationRequest(): AnalyticsPayload
    fun truecallerRequest(): TruecallerPayload
    fun referralRequest(): ReferralRequest

    fun renderAppVersionCheck(uiModel: UiState<String>)
    fun renderReferral(uiModel: UiState<ReferralData>)
    fun renderRegistration(uiModel: UiState<RegistrationResponse>)
    fun renderSendOtp(uiModel: UiState<Pair<ResultCode, String>>)
    fun renderVerifyOtp(uiModel: UiState<OtpVerifyResponse>)
    fun renderUserDetails(uiModel: UiState<UserDetails>)
}
