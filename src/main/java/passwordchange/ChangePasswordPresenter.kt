/*
 * Validates a password change typed on the screen, sends it through the login repository and
 * reports the outcome through one of three result callbacks, chosen by mode. Afterwards the user
 * is sent to the login page. attach subscribes to the screen's streams and detach drops those
 * subscriptions, so a click is handled only between the two calls. The screen's arguments are read
 * again on each access, so a change to them takes effect at the next click.
 */
package passwordchange

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calrirex.login.data.model.ChangePasswordData
import com.calrirex.login_ui.R
import errors.ValidationError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import login.LoginRepository
import navigator.LoginNavigator
import uistate.UiState

/**
 * Changes a password in one of three modes: after a forgotten password's OTP (no old password;
 * the user then logs in again), when the server marked it expired or to be changed (the old
 * password proves the user), or when the user chooses to.
 */
class ChangePasswordPresenter @Inject constructor(
    private val view: ChangePasswordView,
    private val screen: Fragment,
    private val repository: LoginRepository,
    private val navigator: LoginNavigator
) {
    private val disposables = CompositeDisposable()
    /**
     * Read again on each access. forced is true when the arguments carry passwordExpiry set to
     * true or the parcelled data asks for a forced change, and false when there are no arguments.
     */
    private val data get() = screen.arguments?.getParcelable<ChangePasswordData>("data")
    private val forced get() = screen.arguments?.getBoolean("passwordExpiry") == true || data?.forceChange == true

    fun attach() {
        data?.let { view.showUserId(it) }
        view.observePolicyClicks().subscribe { view.showPasswordPolicy() }.addTo(disposables)
        view.observeUpdateClicks().subscribe { change() }.addTo(disposables)
        view.observeSubmitEvents().subscribe { openLogin(it.userId) }.addTo(disposables)
        view.observeDialogDismiss().subscribe { openLogin("") }.addTo(disposables)
    }

    fun detach() = disposables.clear()

    private fun change() {
        val old = view.getOldPassword()
        val new = view.getNewPassword()
        // The checks run in order and the first failing one wins: with the old field shown and
        // left empty, the empty-old error is reported even if the new password also breaks the
        // policy.
        val error = when {
            view.isOldPasswordVisible() && old.isEmpty() -> ValidationError(R.string.error_empty_old_password)
            !POLICY.matches(new) -> ValidationError(R.string.msg_password_policy)
            new != view.getConfirmPassword() -> ValidationError(R.string.error_password_mismatch)
            view.isOldPasswordVisible() && new == old -> ValidationError(R.string.error_password_same)
            else -> null
        }
        // The OTP token is sent only with an OTP change. The call is subscribed below only when no
        // check failed.
        val call = repository.changePassword(view.getUserId(), old, new, if (view.isFromOtp()) data?.token.orEmpty() else "")
            .observeOn(AndroidSchedulers.mainThread())
        // OTP mode is tested before forced, so a screen that is both reports through
        // onForcePasswordState.
        when {
            view.isFromOtp() -> error?.let { view.onForcePasswordState(UiState.ErrorState(it)) }
                ?: call.subscribe { view.onForcePasswordState(it.message()) }.addTo(disposables)
            forced -> error?.let { view.onChangePasswordState(UiState.ErrorState(it)) }
                ?: call.subscribe { view.onChangePasswordState(it) }.addTo(disposables)
            else -> error?.let { view.onUpdatePasswordState(UiState.ErrorState(it)) }
                ?: call.subscribe { view.onUpdatePasswordState(it.message()) }.addTo(disposables)
        }
    }

    private fun UiState<results.PasswordChangeResult>.message(): UiState<String> =
        if (this is UiState.SuccessState) UiState.SuccessState(data.message) else this as UiState<String>

    /** Customer login, with [userId] filled in. */
    private fun openLogin(userId: String) =
        navigator.openPage("LoginBase", Bundle().apply { putString("userID", userId) })

    private companion object {
        /** 6 to 10 characters with a letter, a digit and one of the special characters. */
        val POLICY = Regex("(?=.*[A-Za-z])(?=.*\\d)(?=.*[@#$%&*!])[A-Za-z\\d@#$%&*!]{6,10}")
    }
}
