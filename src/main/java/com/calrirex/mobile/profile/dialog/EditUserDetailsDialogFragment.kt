/*
 * Lets the user change either their mobile number or their email address and confirm the change
 * with an OTP, acting as the passive view that EditUserDetailsPresenter drives. onCreateDialog
 * inflates the binding, reads the change type from the arguments, shows only the matching input
 * field and then starts the presenter. The presenter reads field values through the getters and
 * listens to the click and OTP streams, then pushes UiState results back into the render methods.
 * A successful resend switches the layout into confirm mode for the current change type, and
 * onDestroyView releases the OTP widget and stops the presenter.
 */
package com.calrirex.mobile.profile.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.calrirex.mobile.R
import dagger.android.support.DaggerDialogFragment
import editdetails.EditUserDetailsPresenter
import editdetails.EditUserDetailsView
import errors.ErrorMapper
import analytics.AnalyticsEvents
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import messages.DialogHelper
import otp.AutoReadOtpEvents
import otp.OtpData
import otpmodel.OtpSendResult
import otpmodel.ResendOtpResult
import profilebinding.DialogEditUserDetailsBinding
import uistate.UiState
import uistate.UiState.ErrorState
import uistate.UiState.SuccessState
import extensions.KeyboardUtils
import viewext.setVisible
import javax.inject.Inject

class EditUserDetailsDialogFragment : DaggerDialogFragment(), EditUserDetailsView {
    /**
     * Assigned in onCreateDialog; every view getter and render method reads it, so none may be
     * called before the dialog is created.
     */
    lateinit var binding: DialogEditUserDetailsBinding

    @Inject
    lateinit var presenter: EditUserDetailsPresenter
    /**
     * A PublishSubject delivers only to observers already subscribed, so the ScreenLoaded event
     * pushed after presenter.start() reaches only subscribers present at that moment.
     */
    private val eventSubject: PublishSubject<AnalyticsEvents> = PublishSubject.create()
    /**
     * Any value other than UserMobile, including the empty string used when the argument is
     * missing, puts the dialog in email mode.
     */
    private var changeType: String = ""

    override fun getEmail(): String {
        return binding.etEmail.text.toString()
    }

    override fun getMobileNumber(): String {
        return binding.etMobile.text.toString()
    }

    override fun getChangeType(): String {
        return changeType
    }

    override fun getOtp(): String {
        return binding.autoReadOtp.getOTP()
    }

    override fun setSendEnabled(enabled: Boolean) {
        binding.btnSendOtp.isEnabled = enabled
    }

    /**
     * Both OTP event methods filter the same widget stream by subtype, so each subscriber sees
     * only Received events or only Timeout events.
     */
    override fun otpReceivedEvents(): Observable<AutoReadOtpEvents.Received> {
        return binding.autoReadOtp.getAutoReadOTPEvents().ofType(AutoReadOtpEvents.Received::class.java)
    }

    override fun otpTimeoutEvents(): Observable<AutoReadOtpEvents.Timeout> {
        return binding.autoReadOtp.getAutoReadOTPEvents().ofType(AutoReadOtpEvents.Timeout::class.java)
    }

    override fun sendOtpClicks(): Observable<Unit> {
        return binding.btnSendOtp.clicks()
    }

    /**
     * The loading flag drives the progress bar on every state; an error shows the mapped message
     * and leaves the form editable; success hides the error, shows the server message, hands the
     * OTP info to the widget and switches into confirm mode.
     */
    override fun renderResend(uiModel: UiState<ResendOtpResult>) {
        binding.progressBar.setVisible(uiModel.loading)
        if (uiModel is ErrorState) {
            binding.tvError.visibility = View.VISIBLE
            binding.tvError.text = ErrorMapper.map(uiModel.error).getMessage(requireContext())
        }
        if (uiModel is SuccessState) {
            if (changeType == UserMobile) {
                binding.tvError.visibility = View.GONE
                DialogHelper.show(requireActivity(), uiModel.data.message)
                binding.autoReadOtp.visibility = View.VISIBLE
                binding.autoReadOtp.setOtpInfo(uiModel.data.otp)
                handleOtpModeForMobile()
            } else {
                binding.tvError.visibility = View.GONE
                DialogHelper.show(requireActivity(), uiModel.data.message)
                binding.autoReadOtp.visibility = View.VISIBLE
                binding.autoReadOtp.setOtpInfo(uiModel.data.otp)
                showEmailOtpMode()
            }
        }
    }

    /**
     * Only a success is acted on; loading and error states leave the OTP widget unchanged.
     */
    override fun showAutoReadOtp(uiModel: UiState<OtpSendResult>) {
        if (uiModel is SuccessState) {
            val result = uiModel.data
            binding.autoReadOtp.setData(OtpData(result.getReference(), result.getMessage()))
        }
    }

    /**
     * On success the returned string is shown in a message dialog, but this fragment is not
     * dismissed here; dismissal happens only through close().
     */
    override fun renderVerifyOtp(uiModel: UiState<String>) {
        binding.progressBar.setVisible(uiModel.loading)
        if (uiModel is ErrorState) {
            binding.tvError.visibility = View.VISIBLE
            binding.tvError.text = ErrorMapper.map(uiModel.error).getMessage(requireContext())
        }
        if (uiModel is SuccessState) {
            binding.tvError.visibility = View.GONE
            DialogHelper.show(requireActivity(), uiModel.data)
        }
    }

    /**
     * The mobile field is locked so the number being confirmed cannot change, and the send button
     * stays disabled until setSendEnabled(true) is called.
     */
    private fun handleOtpModeForMobile() {
        with(binding) {
            tvTitle.text = getString(R.string.app_text_label_profile_confirm_via_mobile_otp)
            tvRegistered.visibility = View.VISIBLE
            tvRegistered.text = getString(R.string.app_text_label_profile_otp_registered_mobile_number)
            btnSendOtp.text = btnSendOtp.context.getString(R.string.app_btn_profile_confirm_otp)
            btnSendOtp.isEnabled = false
            etMobile.isEnabled = false
            autoReadOtp.visibility = View.VISIBLE
        }
    }

    /**
     * Email counterpart of handleOtpModeForMobile: it locks the email field and leaves the
     * relabelled button disabled.
     */
    private fun showEmailOtpMode() {
        with(binding) {
            tvTitle.text = getString(R.string.app_text_label_profile_confirm_via_email_otp)
            tvRegistered.visibility = View.VISIBLE
            tvRegistered.text = getString(R.string.app_text_label_profile_otp_registered_email)
            btnSendOtp.text = btnSendOtp.context.getString(R.string.app_btn_profile_confirm_otp)
            btnSendOtp.isEnabled = false
            etEmail.isEnabled = false
            autoReadOtp.visibility = View.VISIBLE
        }
    }

    override fun close() {
        dismiss()
    }

    override fun events(): Observable<AnalyticsEvents> {
        return eventSubject
    }

    /**
     * The order matters here: the binding and changeType must be set before presenter.start(),
     * because the getters the presenter may call read both.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogEditUserDetailsBinding.inflate(LayoutInflater.from(requireContext()))
        isCancelable = true
        changeType = arguments?.getString("changeType").orEmpty()

        if (changeType == UserMobile) {
            with(binding) {
                tvTitle.text = getString(R.string.app_text_label_profile_change_mobile_number)
                mobileLayout.visibility = View.VISIBLE
                etMobile.requestFocus()
                // The keyboard is requested through the field's postDelayed after 500 ms rather
                // than straight away, while the dialog window is still being built.
                etMobile.postDelayed({ showKeyboardOnMobileField(etMobile) }, 500)
            }
        } else {
            with(binding) {
                tvTitle.text = getString(R.string.app_text_label_profile_change_email_id)
                emailLayout.visibility = View.VISIBLE
                etEmail.requestFocus()
                etEmail.postDelayed({ showKeyboardOnEmailField(etEmail) }, 500)
            }
        }
        presenter.start()
        eventSubject.onNext(AnalyticsEvents.ScreenLoaded)
        // The inflated layout becomes the content of a Material alert dialog that has no buttons
        // of its own, so all actions go through the layout's views.
        return MaterialAlertDialogBuilder(requireContext()).setView(binding.root).create()
    }

    /**
     * Returns false, which reports the back press as not handled by this fragment.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onDestroyView() {
        // The OTP widget is released and the presenter stopped before super.onDestroyView, while
        // the binding is still usable.
        binding.autoReadOtp.release()
        presenter.stop()
        super.onDestroyView()
    }

    private fun showKeyboardOnMobileField(editText: TextInputEditText) {
        KeyboardUtils.showKeyboard(editText)
    }

    private fun showKeyboardOnEmailField(editText: TextInputEditText) {
        KeyboardUtils.showKeyboard(editText)
    }

    companion object {
        /**
         * This is compared with the "changeType" argument by exact string equality.
         */
        const val UserMobile = "MobileNumber"
    }
}
