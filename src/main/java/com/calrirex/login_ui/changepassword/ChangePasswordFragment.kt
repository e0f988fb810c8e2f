/*
 * Serves as the password-change screen's view for a presenter, reading arguments to decide which
 * password field is shown and focused, and handing field values, click streams and submit events
 * to that presenter. The presenter is attached once the layout is bound in onViewCreated and
 * detached in onDestroyView. It pulls input through the getters and pushes results back through
 * the three state callbacks, each of which drives the progress bar, logs selected service failures
 * and shows an error, message or alert. submitSubject is shared state: back presses and confirmed
 * force-change alerts push events into it, and the presenter reads them split by event type.
 */
package com.calrirex.login_ui.changepassword

import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.calrirex.login.data.model.ChangePasswordData
import com.calrirex.login_ui.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import analytics.AnalyticsEvents
import databinding.FragmentChangePasswordBinding
import exceptions.IgnoredException
import javax.inject.Inject
import logging.ErrorLogger
import io.reactivex.Observable
import passwordchange.ChangePasswordPresenter
import passwordchange.ChangePasswordView
import passwordchange.PasswordEvent
import passwordinput.getPasswordSpecialChars
import results.PasswordChangeResult
import com.jakewharton.rxbinding3.view.clicks
import screen.ScreenConfig
import com.calrirex.app.core.exception.ServiceFailureException
import io.reactivex.subjects.PublishSubject
import uistate.UiState

class ChangePasswordFragment : MOSLCommonFragment(), ChangePasswordView {
    override fun getPageTitle(): String = "generate_password"
    @Inject lateinit var presenter: ChangePasswordPresenter
    @Inject lateinit var preferences: SharedPreferences
    @Inject lateinit var errorLogger: ErrorLogger

    lateinit var binding: FragmentChangePasswordBinding
    /**
     * A PublishSubject delivers only events emitted after a subscriber joins, so Back and Submit
     * events sent before the presenter subscribes are not seen.
     */
    val submitSubject = PublishSubject.create<PasswordEvent>()
    private var initialized = false
    override fun getLayoutId() = R.layout.fragment_change_password
    /**
     * Filled from the "pagesource" argument and stays empty when that argument is missing.
     */
    private var pageSource: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentChangePasswordBinding.bind(view)
        // The binding is assigned first because every view getter reads it, and reading a lateinit
        // property before assignment throws.
        presenter.attach()
        setToolbarTitle(R.string.title_change_password)
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
        initFromArguments()
    }

    override fun onResume() {
        // Runs on each resume, so the field follows the stored id. A missing key gives an empty
        // string, leaving the field editable, while a stored "A12" shows "A12" and disables it.
        val userId = preferences.getString("userID", "") ?: ""
        // The user id can only be edited when none is stored
        val enabled = userId.isBlank()

        binding.userIdText.apply {
            setText(userId)
            setEnabled(enabled)
        }
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }

    override fun onBackPressed(): Boolean {
        // A Back event is emitted only when the screen was opened from login; back handling is
        // still passed to the superclass in every case.
        if (pageSource == "login") {
            submitSubject.onNext(PasswordEvent.Back)
        }
        return super.onBackPressed()
    }

    private fun initFromArguments() {
        val data = arguments?.getParcelable<ChangePasswordData>("data")
        val isPasswordExpired = arguments?.getBoolean("passwordExpiry", false)
        var isFromOtpInner = false
        // With null arguments the safe call yields null, which is not equal to true, so the flag
        // stays false.
        if (arguments?.getBoolean("isFromOtp", false) == true) {
            isFromOtpInner = true
        }
        pageSource = arguments?.getString("pagesource", "") ?: ""

        initialized = true
        // OTP entry hides the old-password layout and focuses the new field. Data without a
        // password shows and focuses the old field. When a password is supplied, both remaining
        // branches show the old field and focus the new one.
        if (isFromOtpInner) {
            configureField(binding, getString(R.string.lbl_old_password), binding.newPwdText, false)
        } else if (data?.password.isNullOrEmpty()) {
            configureField(binding, getString(R.string.lbl_old_password), binding.oldPwdText, true)
        } else if (isPasswordExpired == true) {
            configureField(binding, getString(R.string.lbl_old_password), binding.newPwdText, true)
        } else {
            configureField(binding, getString(R.string.lbl_old_password), binding.newPwdText, true)
        }
        // The old field is prefilled even when its layout is hidden in the OTP case.
        if (data != null) {
            binding.oldPwdText.setText(data.password)
        }
        // Existing length filters are stripped before one 10-character cap is appended, so exactly
        // one length limit remains whatever configureField set.
        binding.newPwdText.filters = binding.newPwdText.filters.filterNot { it is InputFilter.LengthFilter }.toTypedArray() + InputFilter.LengthFilter(10)
    }

    private fun configureField(
        binding: FragmentChangePasswordBinding,
        label: String,
        inputView: TextInputEditText,
        isVisible: Boolean
    ) {
        // Visibility always targets the old-password layout, whichever inputView is passed.
        binding.tilOldPwdText.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.tilOldPwdText.hint = label

        // Replaces all of the input's filters with the special-character filter followed by a
        // 10-character cap.
        inputView.filters = arrayOf(
            getPasswordSpecialChars(),
            InputFilter.LengthFilter(10)
        )

        inputView.apply {
            requestFocus()
            // Focus is requested at once, and the keyboard is shown after a 500 ms post.
            postDelayed({ focusAndShowKeyboard(this) }, 500)
        }
    }

    override fun getUserId(): String = binding.userIdText.text.toString()

    override fun showUserId(pwdData: ChangePasswordData) {
        // Uses the same rule as onResume: the field is editable only when the code is blank.
        val enabled = pwdData.userCode.isBlank()

        binding.userIdText.apply {
            setText(pwdData.userCode)
            setEnabled(enabled)
        }
    }

    override fun isFromOtp(): Boolean = arguments?.getBoolean("isFromOtp", false) ?: false

    override fun getOldPassword(): String = binding.oldPwdText.text.toString()

    override fun getNewPassword(): String = binding.newPwdText.text.toString()

    override fun getConfirmPassword(): String = binding.confirmPwdText.text.toString()

    fun clearFields() {
        binding.oldPwdText.setText("")
        binding.newPwdText.setText("")
        binding.confirmPwdText.setText("")
    }

    override fun clearInputs() {
        clearFields()
    }

    override fun showPasswordPolicy() {
        showAlert(
            getString(R.string.msg_password_policy),
            cancelable = false,
            positiveButton = R.string.button_label_ok,
            action = {}
        )
    }

    /**
     * Reflects the branch taken in initFromArguments, since only configureField sets this
     * visibility.
     */
    override fun isOldPasswordVisible(): Boolean = binding.tilOldPwdText.visibility == View.VISIBLE

    override fun observeSubmitEvents(): Observable<PasswordEvent.Submit> =
        submitSubject.ofType(PasswordEvent.Submit::class.java)

    override fun observeUpdateClicks(): Observable<Unit> = binding.updateBtn.clicks()

    override fun observeDialogDismiss(): Observable<PasswordEvent.Back> =
        submitSubject.ofType(PasswordEvent.Back::class.java)

    override fun observePolicyClicks(): Observable<Unit> = binding.txtPasswordPolicy.clicks()

    override fun onUpdatePasswordState(state: UiState<String>) {

        // Every state updates the progress bar from its loading flag before error or success is
        // handled.
        binding.progressBar.showProgress(state.loading)

        if (state is UiState.ErrorState) {

            // Only ServiceFailureExceptions are logged here, and neither IgnoredException nor the
            // "ChangePassword_Last_3_Password" code is logged. showError still runs for every
            // error.
            if (state.error !is IgnoredException) {

                val error = state.error

                if (error is ServiceFailureException) {
                    if (error.code != "ChangePassword_Last_3_Password") {
                        errorLogger.logError("changepassword",
                            "Login/ChangePassword",
                            error, getUserId())
                    }
                }

            }

            showError(state.error)

        }

        if (state is UiState.SuccessState) {
            showMessage(state.data)
            // Clearing happens only on success, so failed attempts keep the typed passwords.
            clearFields()
        }
    }

    override fun onForcePasswordState(state: UiState<String>) {

        binding.progressBar.showProgress(state.loading)

        // Unlike onUpdatePasswordState, there is no IgnoredException check, so only the error code
        // decides logging.
        if (state is UiState.ErrorState) {
            val error = state.error

            if (error is ServiceFailureException) {
                if (error.code != "ChangePassword_Last_3_Password")
                    errorLogger.logError("changepassword", "Login/ChangePassword", error, getUserId())
            }

            showError(state.error)

        }

        if (state is UiState.SuccessState)
            showAlert(
                message = state.data,
                cancelable = false,
                action = {
                    if (it) {
                        submitSubject.onNext(PasswordEvent.Submit(getUserId()))
                        clearFields()
                    }
                }
            )
    }

    override fun onChangePasswordState(state: UiState<PasswordChangeResult>) {

        binding.progressBar.showProgress(state.loading)
        if (state is UiState.ErrorState) {
            val error = state.error

            if (error is ServiceFailureException) {
                if (error.code != "ChangePassword_Last_3_Password") {
                    // This callback logs under the "Login/ForceChangePassword" path, unlike the
                    // two callbacks above.
                    errorLogger.logError("changepassword",
                        "Login/ForceChangePassword",
                        error, getUserId())
                }
            }

            showError(state.error)

        }

        if (state is UiState.SuccessState)
            // Success shows a fixed string resource rather than the result data, and the fields
            // are not cleared.
            showMessage(
                getString(
                    R.string.msg_password_change
                )
            )

    }

    override fun getDefaultState(): ScreenConfig = ScreenConfig.create()
}
