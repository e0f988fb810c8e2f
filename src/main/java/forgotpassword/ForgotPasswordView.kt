package forgotpassword

import io.reactivex.rxjava3.core.Observable
import model.ForgotPasswordResponse
import uistate.UiState

/** The forgot-password form as its presenter sees it. */
interface ForgotPasswordView {
    fun getGenerateClicks(): Observable<Unit>
    fun render(uiModel: UiState<ForgotPasswordResponse>)
    fun getUserId(): String
    fun getPanDob(): String
}
