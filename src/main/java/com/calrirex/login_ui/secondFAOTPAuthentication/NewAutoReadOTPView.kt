/*
 * A compound view holding the OTP input, a resend button and a countdown label, which publishes
 * user actions as AutoReadOTPEvents on one subject. A six-character entry and a resend tap each
 * become an event. enableResend and startResendTimer swap the resend button with the countdown. It
 * also owns the SMS receiver, which the host registers and unregisters, with receiverRegister
 * keeping those calls balanced. Its Rx subscriptions, each countdown included, are held in one
 * CompositeDisposable.
 */
package com.calrirex.login_ui.secondFAOTPAuthentication

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.view.View
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.calrirex.login_ui.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import by.AutoReadOTPEvents
import com.calrirex.mobile.coreui.helper.otp.SMSReceiver
import fu.ViewNewAutoReadOtpBinding
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.disposables.CompositeDisposable

class NewAutoReadOTPView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val binding: ViewNewAutoReadOtpBinding = ViewNewAutoReadOtpBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Created in setupView during init, so it exists before any register call or onResult hookup.
     */
    lateinit var smsReceiver: SMSReceiver
    /**
     * True from a register until the next unregister; it stops the receiver from being registered
     * or unregistered twice.
     */
    var receiverRegister: Boolean = false
    var OTP: String
        get() = binding.etOtp.text.toString()

        set(message: String) {
            // Empty text is ignored, so setting an empty OTP never clears what is already typed.
            if (message.isNotEmpty()) {
                binding.etOtp.setText(message)
            }
        }

    var otpVerified: Boolean = false

    val autoReadOTPEvents: PublishSubject<AutoReadOTPEvents> = PublishSubject.create()


    val disposable: CompositeDisposable = CompositeDisposable()

    init {
        setupView()
    }

    fun setupView() {
        smsReceiver = SMSReceiver()

        disposable.add(
            binding.etOtp
                .textChanges()
                .share()
                .filter { it.length == 6 }
                .subscribe {
                    autoReadOTPEvents.onNext(AutoReadOTPEvents.OtpEntered(it.toString()))
                }
        )

        disposable.add(
            binding.btnResendOTP
                .clicks()
                .subscribe {
                    autoReadOTPEvents.onNext(AutoReadOTPEvents.ResendOTPEvent)
                }
        )
    }

    private var resendTimer: Disposable? = null

    /** Shows the resend button at once, with no countdown. */
    fun enableResend() {
        // Cancels any running countdown so it cannot keep rewriting the label or finish later.
        resendTimer?.dispose()
        binding.tvTimer.visibility = View.GONE
        binding.btnResendOTP.visibility = View.VISIBLE
    }

    /** Hides the resend button for [seconds], counting down in its place, then shows it. */
    fun startResendTimer(seconds: Int) {
        resendTimer?.dispose()
        binding.btnResendOTP.visibility = View.GONE
        binding.tvTimer.visibility = View.VISIBLE
        binding.tvTimer.text = context.getString(R.string.resend_otp_in, seconds)
        // With seconds = 30 the label starts at 30, and ticks 0..29 show 29 down to 0; after the
        // thirtieth tick the stream completes and enableResend shows the button. A value of 0
        // completes at once.
        resendTimer = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .take(seconds.toLong())
            .subscribe(
                { binding.tvTimer.text = context.getString(R.string.resend_otp_in, seconds - 1 - it.toInt()) },
                {},
                { enableResend() }
            )
        // Also held by the composite; the field keeps its own handle so the next call or an
        // unregister can cancel just this countdown.
        disposable.add(resendTimer!!)
    }

    /** Listens for the SMS Retriever's broadcasts while the screen is started. */
    fun registerSmsReceiver() {
        if (receiverRegister) return
        val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // The flag overload exists from API 33; exporting lets the broadcast from outside the app
        // arrive, while SEND_PERMISSION limits senders to holders of that permission.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null)
        }
        receiverRegister = true
    }

    fun unregisterSmsReceiver() {
        // The flag is reset either way, so the next onStart registers again.
        if (receiverRegister) context.unregisterReceiver(smsReceiver)
        receiverRegister = false
        resendTimer?.dispose()
    }
}
