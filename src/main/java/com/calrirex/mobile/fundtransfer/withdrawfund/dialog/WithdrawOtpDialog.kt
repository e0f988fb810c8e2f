/*
 * Shows a modal OTP entry dialog whose subtitle is the tag passed to show(). It reports the user's
 * actions through a subject the host passes in with setOtpSubject. A Timeout event from the
 * auto-read view becomes ResendOtp, a Received event turns the submit button on or off, and a
 * submit click sends SubmitOtp with the code entered. The host drives the timer and loading state.
 * These calls use the binding that onCreateDialog creates, so they need the dialog to have been
 * created first.
 */
package com.calrirex.mobile.fundtransfer.withdrawfund.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import databinding.FragmentWithdrawOtpBinding
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import dagger.android.support.AndroidSupportInjection
import otp.AutoReadOtpEvents
import otp.OtpTimer
import withdraw.ResendOtp
import withdraw.SubmitOtp
import withdraw.WithdrawOtpEvent

class WithdrawOtpDialog : DialogFragment() {

    /**
     * Uses clear rather than dispose, so the container can be used again if the same dialog
     * instance is shown another time.
     */
    private val disposables = CompositeDisposable()
    /**
     * This stays null until setOtpSubject is called; until then the safe calls drop every event.
     */
    private var otpSubject: PublishSubject<WithdrawOtpEvent>? = null
    private lateinit var binding: FragmentWithdrawOtpBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FragmentWithdrawOtpBinding.inflate(LayoutInflater.from(requireContext()))
        // Back presses and taps outside do not close the dialog; only Cancel or the host does.
        isCancelable = false

        binding.btnCancel.setOnClickListener(::onCancelClicked)

        // The page passes the server message as the tag, so that message becomes the subtitle.
        binding.tvSubtitle.text = tag

        binding.btnSubmit.setOnClickListener(::onSubmitClicked)
        val resendDisposable = resendEvents
            .subscribe(::onResendClicked)
        disposables.add(resendDisposable)
        // A Received event with a non-empty OTP enables submit, and an empty one disables it.
        val toggleDisposable = toggleEvents
            .map(::isSendEnabled)
            .subscribe(::setSendEnabled)
        disposables.add(toggleDisposable)

        binding.autoReadOtp.startRetryTimer(30)

        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }

    override fun onDestroyView() {
        // Stops the auto-read view before the subscriptions on its event stream are cleared.
        binding.autoReadOtp.stopListening()
        disposables.clear()
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    private fun onSubmitClicked(@Suppress("UNUSED_PARAMETER") ignore: View) {
        // The OTP is read when the button is clicked, not taken from the last Received event.
        otpSubject?.onNext(SubmitOtp(binding.autoReadOtp.getOTP()))
    }

    private fun onCancelClicked(@Suppress("UNUSED_PARAMETER") ignore: View) {
        dismiss()
    }

    private fun onResendClicked(@Suppress("UNUSED_PARAMETER") ignore: AutoReadOtpEvents.Timeout) {
        otpSubject?.onNext(ResendOtp)
    }

    private fun isSendEnabled(simpleBoolean: AutoReadOtpEvents.Received) = simpleBoolean.otp.isNotEmpty()

    private fun setSendEnabled(enable: Boolean) {
        binding.btnSubmit.isEnabled = enable
    }

    /**
     * Each read asks the view for its event stream again, so every subscriber gets its own call.
     */
    val resendEvents: Observable<AutoReadOtpEvents.Timeout>
        get() = binding.autoReadOtp.getAutoReadOTPEvents().ofType(AutoReadOtpEvents.Timeout::class.java)

    val toggleEvents: Observable<AutoReadOtpEvents.Received>
        get() = binding.autoReadOtp.getAutoReadOTPEvents().ofType(AutoReadOtpEvents.Received::class.java)

    fun setResendTimer(remaining: Int, total: Int) {
        // OtpTimer takes total first and remaining second, the reverse of this method's parameter
        // order.
        binding.autoReadOtp.startTimer(OtpTimer(total, remaining), false)
    }

    fun setOtpSubject(publishSubject: PublishSubject<WithdrawOtpEvent>) {
        otpSubject = publishSubject
    }

    /**
     * When loading ends, submit is enabled again whether or not an OTP has been entered.
     */
    fun setLoading(loading: Boolean) {
        if (loading) showLoading() else hideLoading()
    }

    fun showLoading() {
        binding.progress.visibility = View.VISIBLE
        binding.btnSubmit.isEnabled = false
    }

    fun hideLoading() {
        binding.progress.visibility = View.GONE
        binding.btnSubmit.isEnabled = true
    }
}
