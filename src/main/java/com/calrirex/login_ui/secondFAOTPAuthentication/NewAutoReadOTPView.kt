package com.calrirex.login_ui.secondFAOTPAuthentication

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import by.AutoReadOTPEvents
import com.calrirex.mobile.coreui.helper.otp.SMSReceiver
import fu.ViewNewAutoReadOtpBinding
import hq0.b_2
import ij.clicks
import jj.textChanges
import jp0.a_2

class NewAutoReadOTPView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val binding: ViewNewAutoReadOtpBinding = ViewNewAutoReadOtpBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    lateinit var smsReceiver: SMSReceiver
    var receiverRegister: Boolean = false
    /**
     * Reads the field live. Writing an empty string keeps the current text.
     */
    var OTP: String
        get() = binding.etOtp.text.toString()

        set(message: String) {
            if (message.isNotEmpty()) {
                binding.etOtp.setText(message)
            }
        }

    var otpVerified: Boolean = false

    val autoReadOTPEvents: b_2<AutoReadOTPEvents> = b_2.d()


    val disposable: a_2 = a_2()

    init {
        setupView()
    }

    fun setupView() {
        // Created here, so the lateinit property is set before any caller can use it.
        smsReceiver = SMSReceiver()

        disposable.c(
            binding.etOtp
                .textChanges()
                .share()
                .filter { it.length == 6 }
                .subscribe {
                    autoReadOTPEvents.onNext(AutoReadOTPEvents.OtpEntered(it.toString()))
                }
        )

        disposable.c(
            binding.btnResendOTP
                .clicks()
                .subscribe {
                    // Each tap emits, and nothing here throttles repeated taps.
                    autoReadOTPEvents.onNext(AutoReadOTPEvents.ResendOTPEvent)
                }
        )
    }
}
