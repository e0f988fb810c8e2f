/*
 * Builds its children in code: the OTP field, a countdown, a resend link and a note. A field
 * reaching six digits emits Received. startRetryTimer counts down once a second and then shows the
 * resend link, whose click emits Timeout. startListening and stopListening register and unregister
 * the SMS receiver, and stopListening also ends the countdown.
 */
package otp

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.calrirex.login_ui.R
import com.calrirex.mobile.coreui.helper.otp.SMSReceiver
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * The OTP field of customer login: reports a whole OTP ([AutoReadOtpEvents.Received]), counts down
 * the time before another OTP may be asked for, then offers it ([AutoReadOtpEvents.Timeout]).
 */
class AutoReadOtpView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * LengthFilter caps input at OTP_LENGTH, so no text longer than six digits can reach the
     * filter below.
     */
    private val otpField = EditText(context).apply {
        hint = context.getString(R.string.hint_otp_customer_login)
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(OTP_LENGTH))
    }
    private val timerText = TextView(context)
    private val resendText = TextView(context).apply {
        text = context.getString(R.string.resend_otp)
        visibility = View.GONE
    }
    private val noteText = TextView(context).apply { visibility = View.GONE }
    private val events = PublishSubject.create<AutoReadOtpEvents>()
    private val smsReceiver = SMSReceiver()
    private var listening = false
    private var timer: Disposable? = null

    init {
        orientation = VERTICAL
        addView(otpField)
        addView(timerText)
        addView(resendText)
        addView(noteText)
        // Emits whenever the text becomes exactly six characters, whether typed, pasted or set
        // through setOTP. Clearing through reset emits nothing.
        otpField.textChanges().filter { it.length == OTP_LENGTH }
            .subscribe { events.onNext(AutoReadOtpEvents.Received(it.toString())) }
        resendText.clicks().subscribe { events.onNext(AutoReadOtpEvents.Timeout) }
    }

    fun getOTP() = otpField.text.toString()

    fun setOTP(otp: String) = otpField.setText(otp)

    fun reset() = otpField.setText("")

    fun getAutoReadOTPEvents(): Observable<AutoReadOtpEvents> = events

    fun getSmsReceiver() = smsReceiver

    /** A new OTP was sent: the field starts empty when [clear] is set, and a new OTP may be asked for after the timer's retry time. */
    fun startTimer(otpTimer: OtpTimer, clear: Boolean) {
        // With clear set, the field starts empty before the countdown restarts.
        if (clear) reset()
        startRetryTimer(otpTimer.retryAfter)
    }

    /** A new OTP with these times was sent. */
    fun setOtpInfo(otpTimer: OtpTimer) = startTimer(otpTimer, true)

    /** Shows where the OTP went and the reference it carries. */
    fun setData(data: OtpData) {
        noteText.text = context.getString(R.string.otp_sent_reference, data.message, data.reference)
        noteText.visibility = View.VISIBLE
    }

    /**
     * Disposing the previous timer first keeps two countdowns from writing the same text.
     */
    fun startRetryTimer(seconds: Int) {
        timer?.dispose()
        resendText.visibility = View.GONE
        timerText.visibility = View.VISIBLE
        timerText.text = context.getString(R.string.resend_otp_in, seconds)
        // For example, with seconds = 30 the text shows 30 at once. The interval then emits 0 to
        // 29, one a second, showing 29 down to 0, and completing after the thirtieth tick swaps
        // the countdown for the resend link. With seconds = 0, take(0) completes at once and the
        // link shows immediately.
        timer = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .take(seconds.toLong())
            .subscribe(
                { timerText.text = context.getString(R.string.resend_otp_in, seconds - 1 - it.toInt()) },
                {},
                {
                    timerText.visibility = View.GONE
                    resendText.visibility = View.VISIBLE
                }
            )
    }

    /** Listens for the SMS Retriever's broadcasts. */
    fun startListening() {
        // The flag stops the same receiver being registered twice, and lets stopListening
        // unregister only a receiver that is registered.
        if (listening) return
        val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // From API 33 this registerReceiver overload takes an export flag. RECEIVER_EXPORTED lets
        // the broadcast arrive from outside the app, and SEND_PERMISSION limits it to senders
        // holding that permission.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null)
        }
        listening = true
    }

    fun stopListening() {
        if (listening) context.unregisterReceiver(smsReceiver)
        listening = false
        // Ending the countdown here leaves the timer text as it was last shown.
        timer?.dispose()
    }

    fun release() = stopListening()

    private companion object {
        const val OTP_LENGTH = 6
    }
}
