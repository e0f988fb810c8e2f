/*
 * Runs the second-factor login screen, using fingerprint authentication with an OTP fallback. The
 * presenter drives the screen through AuthView calls. The fragment answers with typed events from
 * one PublishSubject and with OTP button clicks. Fingerprint listening follows onResume and
 * onPause, and the helper holds this fragment as its listener only after
 * setFingerprintAvailable(true). It is detached again in onDestroyView. The failed-attempt counter
 * is reset whenever the view is created, and handleRetryLimit reads that counter to decide when to
 * push the user to OTP.
 */
package com.calrirex.login_ui.secondFA

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import au.BiometricPromptHelper
import au.LoginType
import au.LoginTypeRelay
import bk.show
import appupdate.AppUpdateInfo as UpdateInfo
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.login_ui.R
import logging.Logger
import fu.AuthBinding
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import iu.FingerPrintHelper
import javax.inject.Inject
import uistate.UiState
import lu.AuthPresenter
import lu.AuthUiEvent
import lu.AuthView
import rn0.UserCancelledException
import androidx.core.content.ContextCompat
import logging.ErrorLogger
import vt.UiData
import validation.UserValidationManager

class AuthenticationFragment : BaseFragment(), AuthView, FingerPrintHelper.Listener {

    @Inject lateinit var presenter: AuthPresenter
    @Inject lateinit var fingerPrintHelper: FingerPrintHelper
    @Inject lateinit var userValidationManager: UserValidationManager
    @Inject lateinit var errorLogger: ErrorLogger
    private val uiEvents: PublishSubject<AuthUiEvent> = PublishSubject.create()
    lateinit var binding: AuthBinding

    override fun getLayoutId(): Int = R.layout.fragment_authenctication

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = AuthBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        // Starts each new view at zero failed attempts, since handleRetryLimit compares this same
        // counter against MAX_RETRY_COUNT.
        if (fingerPrintHelper.getFailedAttempts() > 0) {
            fingerPrintHelper.resetAttempts()
        }
        presenter.start()
    }

    override fun onPause() {
        super.onPause()
        // The fingerprint sensor is listened to only while the fragment is resumed.
        fingerPrintHelper.stopListening()
    }

    override fun onResume() {
        super.onResume()
        fingerPrintHelper.startListening()
    }

    override fun onDestroyView() {
        // Clears the listener reference that setFingerprintAvailable(true) registered, before the
        // presenter is destroyed.
        fingerPrintHelper.setView(null)
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun isFingerprintEnabled(): Boolean = fingerPrintHelper.isFingerprintEnabled()

    override fun observeVerifyEvents(): Observable<AuthUiEvent.Verify> {
        return uiEvents.ofType(AuthUiEvent.Verify::class.java)
    }

    override fun onLoginTypeSelected(type: LoginType) {
        LoginTypeRelay.of(this).onNext(type)
    }


    override fun onUpdateInfo(updateInfo: UpdateInfo) {
        // Any update info triggers Verify, and the value passed in is not read.
        uiEvents.onNext(AuthUiEvent.Verify)
    }

    override fun observeOtpClicks(): Observable<Unit> {
        // This reads the lateinit binding, so calling it before onViewCreated throws
        // UninitializedPropertyAccessException.
        return binding.btnOtpAuth.clicks()
    }

    override fun observeOtpEvents(): Observable<AuthUiEvent.OtpFallback> {
        return uiEvents.ofType(AuthUiEvent.OtpFallback::class.java)
    }

    override fun setOtpButtonVisible(visible: Boolean) {
        // The OTP button and the "or" label are shown or hidden together, and GONE removes them
        // from the layout.
        binding.btnOtpAuth.visibility = if (visible) View.VISIBLE else View.GONE
        binding.txtOr.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setFingerprintAvailable(available: Boolean) {
        // If available, this fragment becomes the helper's listener. Otherwise a non-cancellable
        // dialog is shown whose action emits UseOtp.
        if (available) {
            fingerPrintHelper.setView(this)
        } else {
            requireActivity().show(
                title = "No Fingerprints detected Authenticate using OTP",
                cancellable = false
            ) { uiEvents.onNext(AuthUiEvent.UseOtp) }
        }
        binding.txtFingerPrint.visibility = if (available) View.VISIBLE else View.GONE
        binding.ivFingerPrint.visibility = if (available) View.VISIBLE else View.GONE
    }


    override fun showBiometricPrompt() {
        // A successful or confirmed prompt re-emits Verify through the same subject.
        BiometricPromptHelper.show(this) { uiEvents.onNext(AuthUiEvent.Verify) }
    }

    /**
     * The UseOtp events come from the no-fingerprint dialog and from the retry-limit dialog.
     */
    override fun observeFingerprintEvents(): Observable<AuthUiEvent.UseOtp> {
        return uiEvents.ofType(AuthUiEvent.UseOtp::class.java)
    }

    override fun renderState(uiModel: UiState<UiData>) {
        // The progress bar follows every state's loading flag, but only ErrorState gets further
        // handling.
        showProgress(binding.progressBar, uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                // A user cancellation is still shown to the user but is not logged.
                if (uiModel.error !is UserCancelledException) {
                    errorLogger.logError("authentication", "Login/2Fa", uiModel.error)
                }
                showError(uiModel.error)
            }
        }
    }

    override fun onInvalidFingerprint(attempts: Int) {
        binding.ivFingerPrint?.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.lightRed
            ), PorterDuff.Mode.SRC_IN
        )

        // The format arguments are the helper's current failed count and the literal 5.
        binding.txtFingerPrint?.text = getString(
            R.string.error_invalid_biometric,
            fingerPrintHelper.getFailedAttempts(), 5
        )
        // Passing an empty message means only the attempt count can open the dialog, for example
        // at 7 failed attempts.
        handleRetryLimit("")
    }

    override fun showFingerprintError(messageRes: Int) {
        // This tints the icon green, unlike the red used on failures, and then emits OtpFallback.
        binding.ivFingerPrint?.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.leafy_green
            ), PorterDuff.Mode.SRC_IN
        )
        binding.txtFingerPrint?.setText(messageRes)
        uiEvents.onNext(AuthUiEvent.OtpFallback)
    }

    override fun onError(message: String) {
        binding.ivFingerPrint.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.lightRed
            ), PorterDuff.Mode.SRC_IN
        )
        Logger.log("Message is $message")
        binding.txtFingerPrint.text = message
        // Passing the raw message lets the exact lockout text open the dialog even when the count
        // is below the limit.
        handleRetryLimit(message)
    }

    fun handleRetryLimit(message: String) {
        // The dialog opens when the helper's failed attempts reach 7, or when the message matches
        // this exact text. Any other wording never triggers it.
        if (fingerPrintHelper.getFailedAttempts() >= MAX_RETRY_COUNT || message == "Too many attempts. Try again later.") {
            requireActivity()
                .show(
                    title = getString(R.string.error_retry_using_2FA),
                    cancellable = false
                ) {
                    uiEvents.onNext(AuthUiEvent.UseOtp)
                }
        }
    }


    /**
     * This has the same logic as renderState: progress for every state, and logging plus showError
     * for errors that are not cancellations.
     */
    override fun renderUiModel(uiModel: UiState<UiData>) {
        showProgress(binding.progressBar, uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                if (uiModel.error !is UserCancelledException) {
                    errorLogger.logError("authentication", "Login/2Fa", uiModel.error)
                }
                showError(uiModel.error)
            }
        }
    }

    companion object {
        /**
         * The check is >=, so 6 failed attempts do not open the dialog and 7 do.
         */
        private const val MAX_RETRY_COUNT = 7
    }
}
