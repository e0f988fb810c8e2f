/*
 * Drives the second-factor OTP screen as the view side of LoginOtpPresenter. It binds the layout
 * and exposes proceed clicks, resend taps, OTP entries and retry requests as Rx streams, then
 * draws the auth, verify and resend states the presenter pushes back. Auto-fill uses SMS User
 * Consent: startSmsRetriever asks Play services to watch for one message, and the view's receiver
 * hands back a consent intent. That intent is launched with request code 2022, and
 * onActivityResult pulls out the text and copies the six-digit code into the input. All of this
 * reads the binding, so onViewCreated sets it first.
 */
package com.calrirex.login_ui.secondFAOTPAuthentication

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import au.LoginType
import au.ResendOtpHelper
import au.navigatorProvider
import by.AutoReadOTPEvents
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.login_ui.R
import fu.FragmentTwoFactorOtpBinding
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import uistate.UiState
import mu.LoginOtpPresenter
import mu.LoginOtpUiEvent
import mu.LoginOtpView
import rn0.ExpectedException
import com.google.android.gms.auth.api.phone.SmsRetriever
import analytics.AnalyticsEvents
import com.calrirex.app.core.exception.ServiceFailureException
import analytics.CleverTapLogger
import logging.ErrorLogger
import prefs.FromForgotPassPref as ForgotPassPreference
import vt.JetFundTransferView
import vt.ResendOtpResult
import vt.VerifyOtpResult
import validation.UserValidationManager
import timber.log.Timber
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.inject.Inject

class LoginOtpFragment : BaseFragment(), LoginOtpView {

    companion object {

        private const val requestCode = 101

    }


    /**
     * Assigned in onViewCreated; every view method reads it, so none of them may run before that.
     */
    private lateinit var binding: FragmentTwoFactorOtpBinding

    @Inject
    lateinit var presenter: LoginOtpPresenter

    @Inject
    lateinit var errorLogger: ErrorLogger

    @Inject
    lateinit var cleverTapLogger: CleverTapLogger

    @Inject
    lateinit var userValidationManager: UserValidationManager

    /**
     * Screen data: clientCode, message and resendAfter fill the screen, and clientCode also tags
     * logged auth errors.
     */
    @Inject lateinit var args: TwoFAOTPData

    @Inject
    lateinit var fromForgotPassPref: ForgotPassPreference

    /**
     * Retry requests for the presenter come from the resend helper callback and the
     * session-expired dialog; observeUiEvents passes on only the Retry type.
     */
    private val uiEvents: PublishSubject<LoginOtpUiEvent> = PublishSubject.create()

    override fun observeUiEvents(): Observable<LoginOtpUiEvent.Retry> =
        uiEvents.ofType(LoginOtpUiEvent.Retry::class.java)

    fun fillOtpFromSms(otpMessage: String?) {
        // Finds six digits directly followed by a period anywhere in the text, e.g. "Your code is
        // 482913. Do not share" gives 482913; a message without that shape leaves the field
        // untouched.
        val pattern = Pattern.compile("(|^)\\d{6}(?=\\.)")
        val matcher: Matcher = pattern.matcher(otpMessage)
        if (matcher.find()) {
            matcher.group(0)?.let { binding.autoReadOtp.OTP = it }
            Timber.d("OTP received " + matcher.group(0))
        }
    }

    fun startSmsReceiver() {
        // The receiver hands over the consent intent once an SMS arrives; 2022 must match the
        // check in onActivityResult, or the message is never read.
        binding.autoReadOtp.smsReceiver.onResult {
            startActivityForResult(it, 2022)
        }
    }

    // Asks for one-time consent to read the next incoming SMS
    fun startSmsRetriever() {
        val smsRetriever = SmsRetriever.getClient(requireActivity())
        // A null sender number lets a message from any sender trigger the consent prompt; each
        // request covers one message, so it is renewed after every successful resend.
        smsRetriever.startSmsUserConsent(null)
    }

    fun initAutoRead() {
        startSmsRetriever()
        startSmsReceiver()
        populateViews()
    }

    override fun setProceedEnabled(isEnabled: Boolean) {
        binding.btnProceed.isEnabled = isEnabled
    }

    override fun getLayoutId(): Int = R.layout.fragment_twofactorotp

    override fun proceedClicks(): Observable<Unit> = binding.btnProceed.clicks()

    override fun getOTP(): String = binding.autoReadOtp.OTP

    override fun requestResendOtp() {
        // The helper is given this fragment and a callback; when it calls back, a Retry event goes
        // to the presenter.
        ResendOtpHelper.requestResendOtp(this) {
            uiEvents.onNext(LoginOtpUiEvent.Retry)
        }
    }

    override fun renderAuthState(uiModel: UiState<JetFundTransferView>) {
        showProgress(binding.progressBar, uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            // Only ServiceFailureException is sent to the error log here, tagged with the client
            // code; other errors are only shown.
            if (error is ServiceFailureException)
                errorLogger.logError(
                    "otpAuth",
                    "Login/AUTHORIZE",
                    error,
                    args.clientCode
                )
            // An expired session is matched by exact message text and gets a dialog whose callback
            // emits Retry instead of the usual error display.
            if (error is ServiceFailureException && error.errorMessage == "Session Expired") {
                showMessageDialog("Session Expired", false) {
                    uiEvents.onNext(LoginOtpUiEvent.Retry)
                }
            } else {
                showError(error)
            }
        }


        if (uiModel is UiState.SuccessState) {
            // A successful authorization consumes the forgot-password flag; a verify success does
            // the same in renderVerifyState.
            fromForgotPassPref.consume()
        }
    }

    override fun renderResendState(uiModel: UiState<ResendOtpResult>) {
        showProgress(binding.progressBar, uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            // Expected failures are shown but not logged; every failure still sends the Failed/Otp
            // analytics pair.
            if (error !is ExpectedException)
                errorLogger.logError("otpAuth", "User/ResendOtp", error)
            cleverTapLogger.logEvent("Failed" to "Otp")
            showError(error)
        }

        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            // An unset delay shows the resend button at once; otherwise the button stays hidden
            // until the countdown ends.
            if (data.resendAfter.isUnset()) {
                binding.autoReadOtp.enableResend()
            } else {
                binding.autoReadOtp.startResendTimer(data.resendAfter.seconds)
            }
            binding.tvMessage.text = data.message
            // Consent is requested again so the SMS carrying the new code can be read.
            startSmsRetriever()
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the 2022 consent result, with RESULT_OK and data, is read; if consent is denied,
        // the field is left for manual entry.
        if (requestCode == 2022 && resultCode == Activity.RESULT_OK && data != null) {
            val otpMessage = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")
            otpMessage?.let {
                fillOtpFromSms(it);
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the receiver registered in onStart, along with the resend timer, and stops the
        // presenter while the binding is still set.
        binding.autoReadOtp.unregisterSmsReceiver()
        presenter.stop()
    }

    override fun onStart() {
        super.onStart()
        // The view guards registration with its own flag, so repeated onStart calls register only
        // once.
        binding.autoReadOtp.registerSmsReceiver()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentTwoFactorOtpBinding.bind(view)
        initAutoRead()

        // The presenter starts only after the binding and auto-read are set up, since streams it
        // can subscribe to, such as proceedClicks, read the binding.
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Resend taps come from the OTP view's shared event subject, narrowed to ResendOTPEvent.
     */
    override fun observeResendOtp(): Observable<AutoReadOTPEvents.ResendOTPEvent> =
        binding.autoReadOtp.autoReadOTPEvents.ofType(AutoReadOTPEvents.ResendOTPEvent::class.java)

    override fun renderVerifyState(uiModel: UiState<VerifyOtpResult>) {
        showProgress(binding.progressBar, uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            if (error !is ExpectedException)
                errorLogger.logError("otpAuth", "Login/Verify2FA", error)
            showError(error)
        }

        if (uiModel is UiState.SuccessState) {
            fromForgotPassPref.consume()
        }
    }

    override fun emitNavigation(type: LoginType) {
        navigatorProvider.onNext(type)
    }

    /**
     * Narrowed to SmsOtpReceived; six-character entries arrive on the same subject as OtpEntered
     * and are not passed through here.
     */
    override fun observeOtpEntry(): Observable<AutoReadOTPEvents.SmsOtpReceived> =
        binding.autoReadOtp.autoReadOTPEvents.ofType(AutoReadOTPEvents.SmsOtpReceived::class.java)

    fun populateViews() {
        binding.tvClientCode.text = args.clientCode
        binding.toolbar.tvTitle.setText(R.string.str_title_otp_auth)
        val resendAfter = args.resendAfter

        binding.tvMessage.text = args.message
        // Same rule as a resend success: an unset delay enables resend now, otherwise the
        // countdown runs for its seconds.
        if (resendAfter.isUnset()) {
            binding.autoReadOtp.enableResend()
        } else {
            binding.autoReadOtp.startResendTimer(resendAfter.seconds)
        }
    }
}
