package editdetails

import analytics.AnalyticsEvents
import io.reactivex.Observable
import otp.AutoReadOtpEvents
import otpmodel.OtpSendResult
import otpmodel.ResendOtpResult
import uistate.UiState

/** The dialog that changes the mobile number or email, confirmed by an OTP. */
interface EditUserDetailsView {
    fun getEmail(): String
    fun getMobileNumber(): String

    /** The field changed: the mobile number's type, else the email. */
    fun getChangeType(): String
    fun getOtp(): String
    fun setSendEnabled(enabled: Boolean)
    fun otpReceivedEvents(): Observable<AutoReadOtpEvents.Received>
    fun otpTimeoutEvents(): Observable<AutoReadOtpEvents.Timeout>
    fun sendOtpClicks(): Observable<Unit>
    fun renderResend(uiModel: UiState<ResendOtpResult>)
    fun showAutoReadOtp(uiModel: UiState<OtpSendResult>)
    fun renderVerifyOtp(uiModel: UiState<String>)
    fun close()
    fun events(): Observable<AnalyticsEvents>
    fun onBackPressed(): Boolean
}
