/*
 * Shows a non-cancelable dialog where the user confirms identity by entering a date of birth or by
 * fingerprint. The presenter drives it through UserManager: it subscribes to the DOB text,
 * IME-done, button-click and event streams exposed here, and calls back the render methods with
 * UiState results. Outgoing events travel on two PublishSubjects. loginUiEventSubject is split
 * into Dismiss and PasswordExpired streams, and dialogEventSubject carries analytics. The
 * fingerprint callback is registered only when setClientCode asks for the fingerprint view, and it
 * is cleared in onDestroyView.
 */
package com.calrirex.login_ui.verifypan

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import dialog.showConfirmDialog
import com.calrirex.login_ui.R
import com.calrirex.mobile.core.MOSLCommonActivity as LoginActivity
import dagger.android.support.DaggerDialogFragment
import fu.JetFundTransferView
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActions
import com.jakewharton.rxbinding3.widget.textChanges
import timber.log.Timber
import iu.FingerPrintHelper
import uistate.UiState
import ou.VerifyUserPresenter
import event.LoginUiEvent
import q60.UserManager
import rn0.ApiError
import analytics.AnalyticsEvents
import com.calrirex.app.core.exception.ServiceFailureException
import analytics.CleverTapLogger
import logging.ErrorLogger
import vt.VerifyDobResult
import validation.DateValidator
import xj.InputMethods
import alert.showAlertDialog
import javax.inject.Inject
import vt.JetFundTransferView as AuthorizeJetFundTransferView

class VerifyUserDialogFragment : DaggerDialogFragment(),
    UserManager,
    FingerPrintHelper.Callback {

    @Inject
    lateinit var fingerPrintHelper: FingerPrintHelper

    @Inject
    lateinit var errorLogger: ErrorLogger

    @Inject
    lateinit var cleverTapLogger : CleverTapLogger

    @Inject
    lateinit var presenter: VerifyUserPresenter

    lateinit var binding: JetFundTransferView

    /**
     * PublishSubject does not replay, so an event emitted before a subscriber attaches is lost to
     * it.
     */
    private val loginUiEventSubject: PublishSubject<LoginUiEvent> = PublishSubject.create()
    private val dialogEventSubject: PublishSubject<AnalyticsEvents> = PublishSubject.create()

    private val dobWatcher = DobTextWatcher()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Together with isDismissOnTouchOutside returning false, neither the back key nor an
        // outside touch closes the dialog.
        isCancelable = false
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(
            R.layout.fingerprint_dob_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = JetFundTransferView.bind(view)
        // Ten characters is exactly DD/MM/YYYY, the shape the slashes inserted by DobTextWatcher
        // produce.
        binding.etDob.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
        // The same field instance is removed in onDestroyView, so the listener is not attached
        // twice across view recreations.
        binding.etDob.addTextChangedListener(dobWatcher)
        presenter.start()

        // Emitted after presenter.start(), so the presenter must subscribe to dialogEvents inside
        // start to receive it.
        dialogEventSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        // Stops the helper from calling back into a view that is being destroyed.
        fingerPrintHelper.setCallback(null)
        binding.etDob.removeTextChangedListener(dobWatcher)
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun isDismissOnTouchOutside() = false

    // UserManager

    override fun showVerifyState(uiModel: UiState<VerifyDobResult>) {
        setLoaderVisible(uiModel.loading)
        // Loading disables the whole form, and only the error branch re-enables it.
        if (uiModel.loading) setFormEnabled(false)
        if (uiModel is UiState.ErrorState) {
            val e = uiModel.error
            errorLogger.log("validationDialog", "Login/Verify2FA", e)
            Timber.d(e)
            // On error the DOB is cleared and the form re-enabled. A ServiceFailureException shows
            // its message, an ApiError resolves a string resource whose null id makes !! throw,
            // and any other error is only logged.
            binding.etDob.setText("")
            setFormEnabled(true)

            when (e) {
                is ServiceFailureException -> {
                    showError(e.errorMessage)
                }

                is ApiError -> {
                    showError(getString(e.error.error!!))
                }
            }
        }
    }

    override fun showAuthorizeState(uiModel: UiState<AuthorizeJetFundTransferView>) {
        setLoaderVisible(uiModel.loading)
        if (uiModel.loading) setFormEnabled(false)
        if (uiModel is UiState.ErrorState) {
            val e = uiModel.error
            errorLogger.log("validationDialog", "Login/Authorize", e)
            // Unlike the verify path, an authorize failure also sends a "Failed"/"panDob"
            // CleverTap event.
            cleverTapLogger.logEvent("Failed" to "panDob")
            Timber.d(e)
            binding.etDob.setText("")
            setFormEnabled(true)

            when (e) {
                is ServiceFailureException -> {
                    // Only the exact text "Session Expired" takes this path: a non-cancelable
                    // alert whose action closes the dialog. Any other message goes to tvError.
                    if (e.errorMessage == "Session Expired") {
                        requireActivity().showAlertDialog(
                            "Session Expired",
                            false
                        ) {
                            closeDialog()
                        }
                    }else{
                        showError(e.errorMessage)
                    }
                }

                is ApiError -> {
                    showError(getString(e.error.error!!))
                }
            }
        }
    }

    override fun showSuccess(loginSuccessMessageId: Int) {
        // Success tints the fingerprint icon green, disables verify and emits Dismiss, which
        // observeEvents forwards to the presenter.
        binding.ivFingerprint.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.leafy_green),
            PorterDuff.Mode.SRC_IN
        )
        binding.tvFingerprintMessage.setText(loginSuccessMessageId)
        setSecondButtonEnabled(false)
        loginUiEventSubject.onNext(LoginUiEvent.Dismiss)
    }

    override fun showPasswordExpiredDialog() {
        // Confirming emits PasswordExpired, which reaches the presenter through
        // observePasswordExpired.
        requireActivity().showConfirmDialog(
            "Your password has expired. Please login and reset the password.",
            isCancelable = false
        ) {
            loginUiEventSubject.onNext(LoginUiEvent.PasswordExpired)
        }
    }

    override fun showPasswordChanged() {
        Toast.makeText(
            requireContext(),
            getString(R.string.login_password_changed_msg), Toast.LENGTH_LONG
        ).show()
    }

    /**
     * The flag picks the mode. Fingerprint mode registers the callback and centres the DOB field
     * beside an "or" label. DOB-only mode hides the fingerprint views and focuses the field,
     * opening the keyboard after 500 ms.
     */
    override fun setClientCode(showFingerprintView: Boolean, clientCode: String) {
        binding.tvClientCode.text = getString(R.string.label_client_code, clientCode)
        if (showFingerprintView) {
            fingerPrintHelper.setCallback(this)
            binding.ivFingerprint.visibility = View.VISIBLE
            binding.tvFingerprintMessage.visibility = View.VISIBLE
            binding.llDob.gravity = Gravity.CENTER
            binding.etDob.gravity = Gravity.CENTER
            binding.tvOr.visibility = View.VISIBLE
        } else {
            binding.ivFingerprint.visibility = View.GONE
            binding.tvFingerprintMessage.visibility = View.GONE
            binding.tvOr.visibility = View.GONE
            binding.etDob.requestFocus()
            binding.etDob.postDelayed({
                InputMethods.get(binding.etDob.context)
                    .showSoftInput(binding.etDob, 0)
            }, 500)
        }
    }

    override fun closeDialog() {
        // Inside LoginActivity, back is also pressed on the host activity before the dialog is
        // dismissed.
        if (activity is LoginActivity) activity?.onBackPressed()
        dismiss()
    }

    override fun showErrorResId(@StringRes messageResId: Int){
        binding.ivFingerprint.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.lightRed),
            PorterDuff.Mode.SRC_IN
        )
        binding.tvFingerprintMessage.setText(messageResId)
    }

    override fun onError(message: String) {
        // Failure messages from the fingerprint flow tint the icon red and show the text beneath
        // it.
        binding.ivFingerprint.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.lightRed),
            PorterDuff.Mode.SRC_IN
        )
        binding.tvFingerprintMessage.text = message
    }

    override fun dobChanges() = binding.etDob.textChanges()

    // 6 is the IME "done" action
    override fun observeImeActions() = binding.etDob.editorActions { it == EditorInfo.IME_ACTION_DONE }

    override fun dobText() = binding.etDob.text.toString().trim()

    override fun sendCancelClicks() = binding.btnCancel.clicks()

    override fun secondButtonClicks() = binding.btnVerify.clicks()

    override fun observeEvents() =
        loginUiEventSubject.filter { it == LoginUiEvent.Dismiss }.map<Any> { event -> event }

    override fun dialogEvents() = dialogEventSubject

    override fun observePasswordExpired() =
        loginUiEventSubject.ofType(LoginUiEvent.PasswordExpired::class.java)

    override fun renderLoader(uiModel: UiState<Boolean>) {
        setLoaderVisible(uiModel.loading)
    }

    override fun setSecondButtonEnabled(isEnabled: Boolean) {
        binding.btnVerify.isEnabled = isEnabled
    }

    fun showError(message: String) {
        binding.tvError.text = message
        binding.tvError.visibility = View.VISIBLE
    }

    fun setCancelEnabled(enabled: Boolean) {
        binding.btnCancel.isEnabled = enabled
    }

    /**
     * The DOB field, cancel and verify are always toggled together.
     */
    fun setFormEnabled(enabled: Boolean) {
        binding.etDob.isEnabled = enabled
        setCancelEnabled(enabled)
        setSecondButtonEnabled(enabled)
    }

    fun setLoaderVisible(visible: Boolean) {
        binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private class DobTextWatcher : TextWatcher {
        /**
         * Set in onTextChanged and read in afterTextChanged for the same edit.
         */
        private var isDeleting = false

        @Suppress("EmptyMethod") // Required for implementing TextWatcher
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // when count == 0, user is deleting characters
            isDeleting = count == 0
        }

        override fun afterTextChanged(s: Editable) {
            // Skipping deletions stops a slash from reappearing right after the user backspaces
            // over it.
            if (s.isNotEmpty() && !isDeleting) {
                formatDateInput(s)
            }
        }

        private fun formatDateInput(s: Editable) {
            val dobStr = s.toString()

            // Does input start with a digit
            val startsWithValidDigit: Boolean = Character.isDigit(dobStr[0])

            // Typing "1" then "2" gives "12", length 2, so it becomes "12/". Typing on to "12/05"
            // checks "05" at length 5 and yields "12/05/". The appended slash re-enters this
            // watcher at length 3 or 6, matches neither check and appends nothing more.
            if (startsWithValidDigit) {

                // Do input's 1st and 2nd characters form a valid day
                val hasValidDay: Boolean = dobStr.length == 2 &&
                    DateValidator.isValidPart(dobStr.substring(0, 2))

                // Do input's 4th and 5th characters form a valid month
                val hasValidDayAndMonth: Boolean = dobStr.length == 5 &&
                    DateValidator.isValidPart(dobStr.substring(3, 5))

                if (hasValidDay || hasValidDayAndMonth) {
                    s.append("/")
                }
            }
        }
    }


}
