package presentation

import domain.EmailVerifyResponse
import domain.OtpSendResponse
import event.UiEvent
import io.reactivex.Observable
import model.UserDetails
import uistate.UiState

/** The email page as its presenter sees it. */
interface EkycEmailView {
    fun emailTextChanges(): Observable<String>
    fun onEmailChanged(emailId: String)

    /** Whether the field holds another address than the one kept for the lead. */
    fun isEmailChanged(): Boolean
    fun proceedClicks(): Observable<String>
    fun googleEmailClicks(): Observable<String>
    fun observeEmailEvents(): Observable<UiEvent.EmailVerified>

    fun renderOtpSend(uiModel: UiState<OtpSendResponse>)
    fun renderEmailVerify(uiModel: UiState<EmailVerifyResponse>)
    fun renderUserDetails(uiModel: UiState<UserDetails>)
}
