package gm

import analytics.AnalyticsEvents
import domain.EmailVerifyResponse
import event.UiEvent
import fm.VerifyResult
import io.reactivex.Observable
import jm.ExchangeItem
import lm.EmailOtpRequest
import lm.LeadResponse
import uistate.UiState

/** The OTP sheet as its presenter sees it: for a mobile number, or for an email once one is set. */
interface OtpSheetView {
    fun observeAnalyticsEvents(): Observable<AnalyticsEvents>
    fun proceedClicks(): Observable<Unit>
    fun observeSubmits(): Observable<UiEvent.Submit>
    fun resendClicks(): Observable<Unit>
    fun observeResends(): Observable<UiEvent.Resend>

    /** Starts the countdown after which a new code may be asked for. */
    fun startTimer()
    fun getOtp(): String
    fun hasEmail(): Boolean
    fun buildMobileRequest(): lm.UiEvent
    fun buildEmailRequest(): EmailOtpRequest
    fun isDismissibleOnBack(): Boolean

    fun handleLeadResult(uiModel: UiState<LeadResponse>)
    fun renderExchangeItem(uiModel: UiState<ExchangeItem>)
    fun handleEmailVerification(uiModel: UiState<EmailVerifyResponse>)
    fun handleVerifyResult(uiModel: UiState<VerifyResult>)
}
