/*
 * Acts as the passive view for guest login. The presenter pulls the typed input, the OTP and the
 * click and auto-read event streams from it, then pushes UiState updates back through
 * showOtpState, showAutoReadState and showAuthorizeState. The binding is assigned in onViewCreated
 * before presenter.onViewReady, so the presenter can touch views from that point on. Teardown runs
 * in reverse: the OTP widget and the presenter are released before super.onDestroyView.
 */
package com.calrirex.login_ui.signup

import android.os.Bundle
import android.text.Html
import android.view.View
import by.AutoReadOtpEvent
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.login_ui.R
import fu.FragmentGuestLoginBinding
import uistate.UiState
import nu.GuestLoginPresenter
import nu.GuestLoginView
import logging.ErrorLogger
import com.jakewharton.rxbinding3.view.clicks
import xj.ClientConfig
import xj.showInfoDialog
import javax.inject.Inject
import zt.JetFundTransferView as OtpJetFundTransferView
import vt.JetFundTransferView as AuthorizeJetFundTransferView

class GuestLoginFragment : BaseFragment() , GuestLoginView {
    /**
     * Assigned in onViewCreated. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentGuestLoginBinding

    @Inject lateinit var errorLogger: ErrorLogger
    @Inject lateinit var presenter: GuestLoginPresenter

    override fun getLayoutId() = R.layout.fragment_guest_login

    override fun onDestroyView() {
        // Runs while the binding is still valid, so the OTP reader and the presenter stop before
        // the view is torn down.
        binding.autoReadOtp.release()
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentGuestLoginBinding.bind(view)
        // Must follow the bind above, since the presenter may call view methods that read binding.
        presenter.onViewReady()
        binding.etInput.apply {
            requestFocus()
            // Focus is requested at once, but the keyboard opens only after a 500 ms delay.
            postDelayed({
                showKeyboard(this)
            }, 500)
        }
    }

    override fun getInputText(): String = binding.etInput.text.toString()

    override fun getOtp(): String = binding.autoReadOtp.getOTP()

    override fun setSendOtpEnabled(enabled: Boolean) {
        binding.btnSendOTP.isEnabled = enabled
    }

    override fun sendOtpClicks() = binding.btnSendOTP.clicks()

    /**
     * Both OTP streams read the same event source, each narrowed to one event type.
     */
    override fun autoReadOtpEvents() =
        binding.autoReadOtp.autoReadOTPEvents
            .ofType(AutoReadOtpEvent.OtpReceived::class.java)

    override fun autoReadOtpTimeouts() =
        binding.autoReadOtp.autoReadOTPEvents
            .ofType(AutoReadOtpEvent.Timeout::class.java)

    override fun disclaimerClicks() = binding.txtDisclaimer.clicks()


    override fun showDisclaimer() {
        val messageRef = ClientConfig.getValue(requireContext(), "Disclaimer")
        // Html.fromHtml(...).toString() strips tags and decodes entities, so "<b>Note</b>" is
        // shown as plain "Note".
        val messageText = Html.fromHtml(messageRef.toString()).toString()
        requireContext().showInfoDialog(messageText)
    }

    override fun showAuthorizeState(uiModel: UiState<AuthorizeJetFundTransferView>) {
        // The progress bar follows every state. Errors are logged and shown, and success is not
        // handled here.
        binding.progressBar.toggleProgress(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            errorLogger.log("guestlogin", "Login/Authorize", uiModel.error)
            showError(uiModel.error)
        }
    }

    override fun showOtpState(uiModel: UiState<OtpJetFundTransferView>) {
        binding.progressBar.toggleProgress(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            errorLogger.log("guestlogin", "Login/GuestLogin", uiModel.error)
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data

            // Success only configures the widget with length and validity. Its timer is started
            // later in showAutoReadState.
            binding.autoReadOtp.setup(
                by.OtpConfig(
                    data.otpLength, data.otpValidity
                ))
        }
    }

    override fun showAutoReadState(uiModel: UiState<Int>) {
        binding.progressBar.toggleProgress(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            errorLogger.log("guestlogin", "Login/GuestLogin", uiModel.error)
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            // The payload is the expiry time handed to the OTP timer.
            val expiryTime = uiModel.data
            binding.autoReadOtp.visibility = View.VISIBLE
            binding.autoReadOtp.startTimer(expiryTime)
            binding.txtDisclaimer.visibility = View.VISIBLE
            binding.btnSendOTP.apply {
                setText(R.string.text_label_sign_up_guest)
                // The relabelled button starts disabled; the presenter turns it back on through
                // setSendOtpEnabled.
                isEnabled = false
            }
        }
    }
}
