/*
 * Verifies the dialog's user either by date of birth or by fingerprint. A valid date typed enables
 * the button, and the button or an IME action calls verifyDob. A fingerprint authentication calls
 * verifyBiometric instead. Either success yields an auth token, which authorize sends. That ends
 * in a success message or, when the password has expired, a dialog. Every exit posts a fragment
 * result with the verified flag and closes the view.
 */
package ou

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.calrirex.login_ui.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import iu.FingerPrintHelper
import java.io.IOException
import javax.inject.Inject
import login.LoginRepository
import q60.UserManager
import rn0.ApiError
import uistate.UiState
import validation.DateValidator
import validation.UserValidationManager

/**
 * The verify dialog: the user of the dialog's token proves who they are with a date of birth or
 * this device's fingerprint, and the login or session is authorized again. The dialog then closes
 * and tells whoever opened it whether the user was verified.
 */
class VerifyUserPresenter @Inject constructor(
    private val view: UserManager,
    private val dialog: Fragment,
    private val repository: LoginRepository,
    private val fingerPrintHelper: FingerPrintHelper
) {
    private val disposables = CompositeDisposable()
    /**
     * Read from the dialog's arguments on each use. A missing entry gives an empty token rather
     * than null.
     */
    private val token get() = dialog.requireArguments().getString(UserValidationManager.TOKEN).orEmpty()

    fun start() {
        (dialog as DialogFragment).dialog?.setCanceledOnTouchOutside(view.isDismissOnTouchOutside())
        val fingerprint = fingerPrintHelper.isFingerprintEnabled()
        view.setClientCode(fingerprint, dialog.requireArguments().getString(UserValidationManager.CLIENT_CODE).orEmpty())
        // The button stays disabled until dobChanges yields a valid date.
        view.setSecondButtonEnabled(false)
        if (fingerprint) fingerPrintHelper.startListening()
        view.dobChanges().subscribe { view.setSecondButtonEnabled(DateValidator.isDate(it.toString())) }.addTo(disposables)
        // IME actions go through the same date check as the button, so an action on an invalid
        // date does nothing.
        Observable.merge(view.secondButtonClicks(), view.observeImeActions().map { Unit })
            .filter { DateValidator.isDate(view.dobText()) }
            .subscribe { verifyDob() }.addTo(disposables)
        // observeOn delivers each authentication on the main thread before the view is touched.
        fingerPrintHelper.authentications().observeOn(AndroidSchedulers.mainThread())
            .subscribe { verifyFingerprint() }.addTo(disposables)
        view.sendCancelClicks().subscribe { close(false) }.addTo(disposables)
        view.observeEvents().subscribe { close(true) }.addTo(disposables)
        view.observePasswordExpired().subscribe { close(false) }.addTo(disposables)
    }

    fun onDestroy() {
        fingerPrintHelper.stopListening()
        disposables.clear()
    }

    private fun verifyDob() {
        repository.verifyDob(token, view.dobText())
            .map { it.noAnswerAsApiError() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                view.showVerifyState(state)
                // Only a SuccessState moves on to authorize. showVerifyState shows all other
                // states.
                if (state is UiState.SuccessState) authorize(state.data.authToken)
            }.addTo(disposables)
    }

    private fun verifyFingerprint() {
        repository.verifyBiometric(token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                view.renderLoader(if (state.loading) UiState.LoadingState else UiState.SuccessState(false))
                if (state is UiState.SuccessState) authorize(state.data.authToken)
            }.addTo(disposables)
    }

    private fun authorize(authToken: String) {
        repository.authorize(authToken)
            .map { it.noAnswerAsApiError() }
            .subscribe { state ->
                view.showAuthorizeState(state)
                when {
                    state is UiState.SuccessState -> view.showSuccess(R.string.msg_user_verified)
                    // An expired password is recognised only by the service failure's code. All
                    // other errors are left to showAuthorizeState.
                    state is UiState.ErrorState && (state.error as? com.calrirex.app.core.exception.ServiceFailureException)?.code == PASSWORD_EXPIRED ->
                        view.showPasswordExpiredDialog()
                }
            }.addTo(disposables)
    }

    private fun close(verified: Boolean) {
        // Verified is true only when observeEvents closes the dialog. Cancel and password expiry
        // post false.
        dialog.parentFragmentManager.setFragmentResult(
            UserValidationManager.RESULT_KEY, Bundle().apply { putBoolean(UserValidationManager.VERIFIED, verified) }
        )
        view.closeDialog()
    }

    /** A call the server never answered is told as the app's no-connection message. */
    private fun <T> UiState<T>.noAnswerAsApiError(): UiState<T> =
        if (this is UiState.ErrorState && error is IOException) UiState.ErrorState(ApiError(ApiError.Error(R.string.error_no_connection), error))
        else this

    private companion object {
        const val PASSWORD_EXPIRED = "Login_Password_Expired"
    }
}
