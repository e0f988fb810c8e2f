/*
 * A login screen that serves as the view side of a presenter contract. It exposes user actions as
 * Rx observables: login and forgot-password clicks, IME done, OTP auto-read and timeout, guest and
 * help taps. The presenter sends results back through UiModel callbacks, which update the progress
 * bar, log API errors and show errors. A stored flag set by the forgot-password flow switches the
 * screen into OTP mode, where the user ID is locked, sign-up options hide and a retry timer
 * starts. That flag is deleted on every successful login, authorize or verify result and on exit,
 * view destruction and destroy.
 */
package com.calrirex.login_ui.customer

import analytics.AnalyticsEvents
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import appupdate.AppUpdateInfoProvider
import appupdate.AppUpdateInfo as UpdateInfo
import coil.api.load
import config.RemoteConfig
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.login_ui.R
import databinding.CustomerLoginBinding
import logging.Logger as DebugLog
import event.LoginUiEvent
import ekyc.EkycHelper
import helper.InputFilters
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActions
import javax.inject.Named
import java.util.regex.Pattern
import javax.inject.Inject
import logging.ErrorLogger
import user.UserType
import au.LoginType
import au.LoginTypeRelay
import com.calrirex.app.core.exception.ServiceFailureException as ApiException
import otp.AutoReadOtpEvents
import otp.OtpTimer
import model.ForgotPasswordResponse as GeneratePasswordResponse
import preference.BooleanPreference
import prefs.StringPref as StringPreference
import presenter.CustomerLoginPresenter
import presenter.CustomerLoginView
import vt.JetFundTransferView as AuthorizeResponse
import login.LoginResponse
import session.SessionStore
import uimodel.UiModel
import util.AppUtils

class CustomerLoginFragment : BaseFragment(), CustomerLoginView {

    companion object {
        /**
         * Request code used both when launching the SMS consent intent in registerSmsReceiver and
         * when filtering results in onActivityResult, so the two must stay equal.
         */
        private const val OTP_REQUEST_CODE = 2022
    }

    @Inject
    lateinit var presenter: CustomerLoginPresenter

    /**
     * When false, llGuest is made invisible at the end of setupViews; it keeps its layout space
     * rather than collapsing.
     */
    @Inject @field:Named("guestSignUp")
    lateinit var guestSignUp: BooleanPreference

    @Inject
    lateinit var sessionStore: SessionStore

    /**
     * Read in onViewCreated to decide whether the options menu with the markets item is shown at
     * all.
     */
    @Inject @field:Named("preLogin")
    lateinit var preLogin: BooleanPreference

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject @field:Named("loginValidator")
    lateinit var loginValidator: StringPreference

    @Inject
    lateinit var errorLogger: ErrorLogger

    @Inject
    lateinit var appUpdateInfoProvider: AppUpdateInfoProvider

    /**
     * Mode flag: true switches setupViews, bindLoginMode and onLoginButton into the OTP flow;
     * clearLoginState deletes it.
     */
    @Inject @field:Named("fromForgotPass")
    lateinit var fromForgotPassPref: BooleanPreference

    @Inject
    lateinit var ekycHelper: EkycHelper

    /**
     * Assigned in onViewCreated; any access before that throws because it is lateinit.
     */
    lateinit var binding: CustomerLoginBinding

    override fun getLayoutId(): Int = R.layout.fragment_customer_login

    /**
     * userIdEvents re-exposes this subject filtered to String, so every item it carries passes
     * through.
     */
    val uiEvents: PublishSubject<String> = PublishSubject.create()

    /**
     * One subject carries Token, Login and Proceed events; tokenEvents, loginEvents and
     * proceedEvents each split out a single subtype with ofType.
     */
    val loginUiEvents: PublishSubject<LoginUiEvent> = PublishSubject.create()

    override fun getClientCode(): String {
        // Falls back to an empty string when the key is absent.
        return preferences.getString("clientCode", "") ?: ""
    }

    override fun tokenEvents(): Observable<LoginUiEvent.Token> =
        loginUiEvents.ofType(LoginUiEvent.Token::class.java)

    override fun proceedEvents(): Observable<LoginUiEvent.Proceed> =
        loginUiEvents.ofType(LoginUiEvent.Proceed::class.java)

    override fun onTokenReceived(token: String) {
        loginUiEvents.onNext(LoginUiEvent.Token(token))
    }

    override fun forgotPassClicks(): Observable<Unit> = binding.txtForgotPass.clicks()

    override fun getOtp(): String = binding.autoReadOtp.getOTP()

    /**
     * Progress always follows isLoading first. On success the OTP widget's timer starts with the
     * response's expiry and retry values; loading and other states only change progress.
     */
    override fun onGeneratePasswordState(uiModel: UiModel<GeneratePasswordResponse>) =
        with(uiModel) {
            showProgress(binding.progressBar, this.isLoading)
            when (this) {
                is UiModel.Error -> {
                    errorLogger.logApiError(
                        "customerlogin", "Login/GeneratePassword", this.cause, getUserId()
                    )
                    showError(this.cause)
                }
                is UiModel.Success -> binding.autoReadOtp.startTimer(
                    OtpTimer(this.data.expIn, this.data.retryAfter), false
                )
                else -> {}
            }
            // Unit as the last expression makes the with block, and so this override, return Unit
            // instead of the value of the when.
            Unit
        }

    override fun onVerifyOtpState(uiModel: UiModel<String>) {
        showProgress(binding.progressBar, uiModel.isLoading)

        if (uiModel is UiModel.Error) {
            val cause = uiModel.cause
            // Only ApiExceptions with a code other than OTPProvider_Invalid_OTP reach errorLogger;
            // an invalid OTP and any non-ApiException cause are shown but not logged.
            if (cause is ApiException && cause.code != "OTPProvider_Invalid_OTP")
                errorLogger.logApiError("customerlogin", "Login/VerifyOtp", cause, getUserId())
            showError(cause)
            // The OTP input is reset after every verify error so the next attempt starts empty.
            binding.autoReadOtp.reset()
        }

        if (uiModel is UiModel.Success) {
            clearLoginState()
        }
    }

    override fun getPassword(): String = binding.edClientPass.text.toString()

    override fun autoReadOtpReceived(): Observable<AutoReadOtpEvents.Received> {
        return binding.autoReadOtp.getAutoReadOTPEvents()
            .ofType(AutoReadOtpEvents.Received::class.java)
    }

    override fun resendOtpEvents(): Observable<AutoReadOtpEvents.Timeout> {
        return binding.autoReadOtp.getAutoReadOTPEvents()
            .ofType(AutoReadOtpEvents.Timeout::class.java)
    }

    override fun loginClicks(): Observable<Unit> = binding.btnLogin.clicks()

    override fun onAuthorizeState(it: UiModel<AuthorizeResponse>) {
        showProgress(binding.progressBar, it.isLoading)

        if (it is UiModel.Error) {
            val cause = it.cause
            // Same rule as onLoginState: a wrong user ID or password is shown to the user but not
            // logged.
            if (cause is ApiException && cause.code != "Login_Invalid_UserId_Password")
                errorLogger.logApiError("customerlogin", "Login/Authorize", cause, getUserId())
            showError(cause)
        }

        if (it is UiModel.Success) {
            clearLoginState()
        }
    }

    /**
     * Deleting the flag makes the next setupViews come up in normal password mode.
     */
    fun clearLoginState() {
        fromForgotPassPref.delete()
    }

    fun registerSmsReceiver() {
        // When the receiver hands over the consent intent, it is launched for result; the SMS text
        // comes back in onActivityResult.
        binding.autoReadOtp.getSmsReceiver().onResult { intent ->
            startActivityForResult(intent, OTP_REQUEST_CODE)
        }
    }

    fun startSmsRetriever() {
        val client = SmsRetriever.getClient(requireActivity())
        // A null sender number means the consent prompt is requested for messages from any sender.
        client.startSmsUserConsent(null)
    }

    fun setupViews() {

        // A non-empty userID argument prefills the field and moves focus to the password; the
        // keyboard opens 500 ms later through a posted runnable.
        arguments?.getString("userID")?.let { userID ->
            if (userID.isNotEmpty()) {
                binding.userIdField.setText(userID)
                with(binding.passwordLayout) {
                    requestFocus()
                    postDelayed({ focusInput(this) }, 500L)
                }
            }
        }

        val isFromForgotPassword = fromForgotPassPref.get()
        // bindLoginMode runs only in OTP mode, so in password mode the login button keeps the text
        // from the layout.
        if (isFromForgotPassword) {
            bindLoginMode(isFromForgotPassword)
        }

        // "Open Account Button"
        binding.btnOpenAccount.isVisible = !isFromForgotPassword
        binding.tvNewCustomer.isVisible = !isFromForgotPassword

        binding.userIdField.isEnabled = !isFromForgotPassword
        // The help icon shows only when a non-empty help image source is stored under
        // login_pink_assist and the screen is not in OTP mode.
        binding.imgPinkAssist.isVisible =
            !preferences.getString(
                "login_pink_assist", ""
            ).isNullOrEmpty() && !isFromForgotPassword

        binding.passwordLayout.isVisible = !isFromForgotPassword
        binding.passwordLayout.hint =
            getString(if (isFromForgotPassword) R.string.hint_otp_customer_login else R.string.hint_password_customer_login)

        if (isFromForgotPassword) {
            binding.passwordLayout.requestFocus()
            binding.passwordLayout.postDelayed({ focusInput(binding.passwordLayout) }, 500L)
        }


        binding.txtForgotPass.isVisible = !isFromForgotPassword
        binding.messageText.isVisible = isFromForgotPassword
        // The message is always set but only visible in OTP mode; a missing key yields an empty
        // text.
        binding.messageText.text = preferences.getString("userForgetMessage", "")

        binding.edClientPass.typeface = Typeface.DEFAULT
        // Setting filters replaces any from the layout: the password is limited to the login
        // filter and 10 characters, the user ID to the login filter and 100 characters.
        binding.edClientPass.filters = arrayOf(
            InputFilters.loginFilter(),
            InputFilter.LengthFilter(10)
        )
        binding.edClientPass.transformationMethod = PasswordTransformationMethod()
        binding.userIdField.filters = arrayOf(InputFilters.loginFilter(), InputFilter.LengthFilter(100))
        binding.btnOpenAccount.setOnClickListener {

            ekycHelper.startEkyc()
        }

        // The guest info dialog is built once per setupViews and made non-cancelable, so only its
        // close button or Try Now dismiss it.
        val guestLayoutView: View =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_guest_info, null)

        val dialogBuilder: MaterialAlertDialogBuilder =
            MaterialAlertDialogBuilder(requireContext())
                .setView(guestLayoutView)

        val alertDialog: AlertDialog =
            dialogBuilder.create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        binding.guestButton.setOnClickListener {

            // show is called only when the dialog is not already showing, so repeated taps don't
            // reopen it.
            if (!alertDialog.isShowing) {

                alertDialog.show()
            }
        }

        val tryNowBtn = guestLayoutView.findViewById<Button>(R.id.btnTryNow)
        val cancelButton = guestLayoutView.findViewById<ImageView>(R.id.btn_close)
        cancelButton.setOnClickListener { alertDialog.dismiss() }
        tryNowBtn.setOnClickListener {
            alertDialog.dismiss()
            // Try Now forwards to tvGuest, so guestClicks sees it the same as a direct tap.
            binding.tvGuest.performClick()
        }
        binding.llGuest.isInvisible = !guestSignUp.get()
    }

    private fun focusInput(inputLayout: TextInputLayout) {
        showKeyboard(inputLayout)
    }

    /**
     * Builds a cancelable dialog whose banner image is loaded by Coil from the help string; the
     * close icon dismisses it. The caller is responsible for showing it.
     */
    fun createHelpDialog(help: String): AlertDialog {
        val alertLayout = LayoutInflater.from(context)
            .inflate(R.layout.dialog_page_help, null)
        val cancelButton = alertLayout.findViewById<ImageView>(R.id.img_cancel)
        val helpImage = alertLayout.findViewById<View>(R.id.img_help_banner) as ImageView
        helpImage.load(help)
        val alert = MaterialAlertDialogBuilder(requireContext())
            .setView(alertLayout)
            .setCancelable(true)
            .create()
        cancelButton.setOnClickListener { alert.dismiss() }
        return alert
    }

    override fun showPinkAssistHelp() {
        // Shows the help dialog with the image source stored under login_pink_assist.
        preferences.getString("login_pink_assist", "")?.let { createHelpDialog(it).show() }
    }

    fun bindLoginMode(isFromForgotPassword: Boolean) {
        // Restores the user ID that onLoginType saved under userID, or an empty string if none.
        binding.userIdField.setText(preferences.getString("userID", ""))
        binding.btnLogin.text =
            getString(if (isFromForgotPassword) R.string.button_proceed else R.string.button_login)
        // In OTP mode the button starts disabled until the presenter calls setLoginEnabled.
        binding.btnLogin.isEnabled = !isFromForgotPassword
        if (fromForgotPassPref.get()) {
            binding.autoReadOtp.isVisible = true
            val retryAfter = preferences.getInt("userRetryAfter", 0)
            // The retry timer starts from the saved userRetryAfter, or 0 when the key is absent.
            binding.autoReadOtp.startRetryTimer(retryAfter)
        }
    }

    override fun onLoginType(type: LoginType) {
        // The trimmed user ID is saved before the type is published, so a later bindLoginMode can
        // prefill it.
        preferences.edit().putString("userID", getUserId()).apply()
        LoginTypeRelay.of(this).onNext(type)
    }

    override fun loginEvents(): Observable<LoginUiEvent.Login> {
        return loginUiEvents.ofType(LoginUiEvent.Login::class.java)
    }

    override fun getUserId(): String = binding.userIdField.text.toString().trim()

    override fun passwordImeEvents(): Observable<Int> =
        binding.edClientPass.editorActions { it == EditorInfo.IME_ACTION_DONE }

    /**
     * The dialog cannot be cancelled, whether by back or by an outside touch, and its only button
     * is Update Now.
     */
    override fun showUpdateDialog(updateInfo: UpdateInfo) = with(updateInfo) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.alert_dialog_title)
            .setMessage(updateInfo.message)
            .setCancelable(false)
            .setPositiveButton("Update Now") { _, _ -> onUpdateConfirmed(this@CustomerLoginFragment, updateInfo) }
            .show().setCanceledOnTouchOutside(false)
    }

    private fun onUpdateConfirmed(view: CustomerLoginFragment, userChoice: UpdateInfo) {
        view.handleUpdate(userChoice)
    }

    fun handleUpdate(userChoice: UpdateInfo) {
        // If the target package is installed, has a launch intent and is not this app, it is
        // launched. Otherwise updateUrl is opened; for example, a packageName equal to this app's
        // own package always opens the URL.
        val launchApp = userChoice.packageName.toString()
        val launchIntent = requireContext().packageManager?.getLaunchIntentForPackage(launchApp)
        if (AppUtils.isAppInstalled(
                requireContext(), launchApp
            ) && launchIntent != null && launchApp != requireContext().packageName
        ) {
            requireContext().startActivity(launchIntent)
        } else {
            AppUtils.openUri(requireContext(), Uri.parse(userChoice.updateUrl))
        }

        // The update is marked handled on both branches.
        appUpdateInfoProvider.markHandled()
    }

    override fun onExit() {
        clearLoginState()
        super.onExit()
    }

    override fun pinkAssistClicks(): Observable<Unit> = binding.imgPinkAssist.clicks()

    override fun guestClicks(): Observable<Unit> = binding.tvGuest.clicks()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with the matching code, RESULT_OK and non-null data is read; a denied
        // consent gives no OTP.
        if (requestCode == OTP_REQUEST_CODE && resultCode == Activity.RESULT_OK && null != data) {
            // Get SMS message contents
            data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let { otp ->
                extractOtp(otp)
            }
        }
    }

    fun extractOtp(otp: String) {
        // six digits followed by a period
        val otpPattern = Pattern.compile("(|^)\\d{6}(?=\\.)")
        val matcher = otpPattern.matcher(otp)
        // Only the first match is used; with no match the OTP field is left unchanged.
        if (matcher.find()) {
            matcher.group(0)?.let {
                binding.autoReadOtp.setOTP(it)
            }
            DebugLog.log(
                "OTP received"
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.customer_login_menu, menu)
        val item = menu.findItem(R.id.viewMarkets)

        (item.actionView as? TextView)?.run {
            setTypeface(Typeface.DEFAULT_BOLD)
            setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            setText(R.string.menu_view_markets)
            setPadding(16, 0, 16, 0)
            setOnClickListener { onOptionsItemSelected(item) }
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items other than viewMarkets go to the superclass; viewMarkets is consumed after asking
        // the presenter to open markets.
        if (item.itemId != R.id.viewMarkets) return super.onOptionsItemSelected(item)
        presenter.openMarkets()
        return true
    }

    override fun setLoginEnabled(enabled: Boolean) {
        binding.btnLogin.isEnabled = enabled
    }

    override fun userIdEvents(): Observable<String> = uiEvents.ofType(String::class.java)

    override fun setUserName(user: String) {
        binding.userIdField.setText(user)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before setupViews, the SMS setup and presenter.attach, since all
        // of them read it.
        binding = CustomerLoginBinding.bind(view)

        // The markets menu is offered only when the preLogin preference is set.
        setHasOptionsMenu(preLogin.get())

        setupViews()
        startSmsRetriever()
        registerSmsReceiver()
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun getUserType(): String {
        val pref = preferences.getString("userType", null)
        // Falls back to the CUSTOMER type string when no userType is stored.
        return pref ?: UserType.CUSTOMER.getUserTypeString()
    }

    override fun onStart() {
        super.onStart()
        // Listening for OTP events restarts each time the fragment starts; onDestroyView stops it.
        binding.autoReadOtp.startListening()
    }

    override fun onDestroyView() {
        // Teardown clears the two click listeners set in setupViews, detaches the presenter,
        // disposes the ekyc helper and drops the OTP-mode flag.
        binding.autoReadOtp.stopListening()
        binding.guestButton.setOnClickListener(null)
        binding.btnOpenAccount.setOnClickListener(null)
        presenter.detach()
        ekycHelper.dispose()
        clearLoginState()
        super.onDestroyView()
    }

    override fun onLoginState(uiModel: UiModel<LoginResponse>) {
        showProgress(binding.progressBar, uiModel.isLoading)

        if (uiModel is UiModel.Error) {
            val cause = uiModel.cause
            if (cause is ApiException && cause.code != "Login_Invalid_UserId_Password")
                errorLogger.logApiError("customerlogin", "Login/Authorize", cause, getUserId())
            showError(cause)
        }

        if (uiModel is UiModel.Success) {
            clearLoginState()
        }
    }

    override fun onLoginButton() {
        // The same button feeds two streams: Proceed while in OTP mode, Login otherwise, so the
        // presenter can handle each flow separately.
        if (fromForgotPassPref.get())
            loginUiEvents.onNext(LoginUiEvent.Proceed)
        else
            loginUiEvents.onNext(LoginUiEvent.Login)
    }

    override fun onDestroy() {
        clearLoginState()
        super.onDestroy()
    }

    override fun getDob(): String {
        // Reads panDOB, which is an empty string when absent.
        return preferences.getString("panDOB", "").toString()
    }
}
