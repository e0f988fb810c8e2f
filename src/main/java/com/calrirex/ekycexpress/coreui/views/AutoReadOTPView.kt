/*
 * Custom LinearLayout that holds an OTP field, a retry countdown and a resend link, and merges
 * typing, resend clicks and SMS-delivered codes into the single autoReadOTPEvents stream. The init
 * block wires these three sources once. Either showResendData or startRetry then starts a
 * countdown and registers the SMS receiver, which is registered at most once. All subscriptions
 * share one CompositeDisposable, which release disposes along with unregistering the receiver.
 */
package com.calrirex.ekycexpress.coreui.views

import timber.log.Timber
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.rxkotlin.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import android.content.Context
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.calrirex.ekycexpress.coreui.R
import com.calrirex.ekycexpress.coreui.otp.SMSReceiver
import databinding.FragmentFundTransferBinding
import model.AutoReadOTPEvents
import model.ResendData
import sms.SmsRetrieverHelper
import java.util.concurrent.TimeUnit

class AutoReadOTPView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private val binding: FragmentFundTransferBinding =
        FragmentFundTransferBinding.inflate(LayoutInflater.from(context), this, true)

    private lateinit var smsReceiver: SMSReceiver
    /**
     * Guards registerSmsReceiver against a second registration, and tells release whether there is
     * a receiver to unregister.
     */
    private var isReceiverRegistered = false
    /**
     * Hot subject, so subscribers only see events emitted after they subscribe.
     */
    val autoReadOTPEvents: PublishSubject<AutoReadOTPEvents> = PublishSubject.create()
    val disposable = CompositeDisposable()
    /**
     * Read on demand from the field, so it reflects typed and auto-filled codes alike.
     */
    val OTP: String
        get() = binding.etOtp.text.toString()

    init {
        setupView()
    }

    private fun setResendVisibility(show: Boolean) {
        binding.tvResendOTP.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * For seconds = 3, start is 2 and the ticks 0, 1, 2 give remaining 2, 1, 0. The timer hides at
     * 0, and on completion the resend link shows. Each tick re-hides the link until then.
     */
    private fun startCountdown(seconds: Int) {
        val start = seconds - 1

        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { setResendVisibility(false) }
            .take(seconds.toLong())
            .doOnComplete { setResendVisibility(true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // it is the tick index, counting from 0, one second apart.
                val remaining = start - it
                binding.tvRetryTimer.text = binding.tvRetryTimer.context.getString(R.string.ekyc_retry_after, remaining)
                binding.tvRetryTimer.visibility = if (remaining <= 0) View.GONE else View.VISIBLE
            }.addTo(disposable)

    }

    private fun registerSmsReceiver() {
        if (isReceiverRegistered) return
        // Set before registering so repeated calls from showResendData or startRetry return early.
        isReceiverRegistered = true
        // Listens for the SMS Retriever broadcast action delivered to smsReceiver.
        context.registerReceiver(smsReceiver, IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"))
        SmsRetrieverHelper.start(context)
    }

    fun release() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // hence the flag check.
        if (isReceiverRegistered) context.unregisterReceiver(smsReceiver)
        // Also stops any running countdown; anything added to the disposed container later is
        // disposed immediately.
        disposable.dispose()
    }

    fun clearOtp() {
        binding.etOtp.setText("")
    }

    private fun setupView() {
        smsReceiver = SMSReceiver()
        val editText = binding.etOtp

            // textChanges emits the current text on subscribe, so an initial ServiceReceiverEvent
            // with the field's starting text goes out during init.
            editText.textChanges()
                .map { it.toString() }
                .subscribe {
                    autoReadOTPEvents.onNext(AutoReadOTPEvents.ServiceReceiverEvent(it))
                }.addTo(disposable)

        binding.tvResendOTP.clicks().subscribe {
            autoReadOTPEvents.onNext(AutoReadOTPEvents.ResendOTPEvent)
        }.addTo(disposable)

        smsReceiver.observeOtp().doOnNext {
            Timber.d("Subject Receive $it")
        }.map { it.toString() }.subscribe {
                // setText also fires the textChanges stream above, so the same code is emitted
                // there and again below.
                editText.setText(it)
                editText.requestFocus(binding.etOtp.text.toString().length)
                autoReadOTPEvents.onNext(AutoReadOTPEvents.ServiceReceiverEvent(it))
            }.addTo(disposable)

    }


    fun showResendData(resendData: ResendData) {
        with(resendData) {
            val numberOfAttempts = attempts
            // The countdown length comes from the server-provided seconds; attempts are formatted
            // but the view stays hidden.
            startCountdown(seconds)
            binding.tvAttempts.apply {
                visibility = View.GONE
                text = context.getString(R.string.ekyc_attempts_remaining, numberOfAttempts)
            }
            registerSmsReceiver()
        }
    }

    fun startRetry(second: Int) {
        // Shown immediately, but hidden again by the countdown's first tick one second later.
        binding.tvResendOTP.visibility = VISIBLE
        val editText = binding.etOtp
        editText.requestFocus(editText.text.toString().length)
        startCountdown(second)
        registerSmsReceiver()
    }
}
