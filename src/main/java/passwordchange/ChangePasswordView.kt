/*
 * Sets out what the presenter reads from the change-password screen: the user id, the three
 * password fields, whether the old-password field is shown and whether the user came from OTP. It
 * also declares the click and dialog streams the presenter subscribes to and three result
 * callbacks, one for each change mode.
 */
package passwordchange

import com.calrirex.login.data.model.ChangePasswordData
import io.reactivex.Observable
import results.PasswordChangeResult
import uistate.UiState

/** The change-password screen as its presenter sees it. */
interface ChangePasswordView {
    fun getUserId(): String
    fun showUserId(pwdData: ChangePasswordData)
    fun isFromOtp(): Boolean
    fun getOldPassword(): String
    fun getNewPassword(): String
    fun getConfirmPassword(): String
    fun clearInputs()
    fun showPasswordPolicy()
    fun isOldPasswordVisible(): Boolean
    fun observeSubmitEvents(): Observable<PasswordEvent.Submit>
    fun observeUpdateClicks(): Observable<Unit>
    fun observeDialogDismiss(): Observable<PasswordEvent.Back>
    fun observePolicyClicks(): Observable<Unit>
    fun onUpdatePasswordState(state: UiState<String>)
    fun onForcePasswordState(state: UiState<String>)
    fun onChangePasswordState(state: UiState<PasswordChangeResult>)
}
