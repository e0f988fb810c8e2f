/*
 * Builds the OTP field in code as a vertical layout holding a numeric text field and a countdown
 * line. setup sizes the field to the server's OTP length, and any text change of exactly that
 * length emits OtpReceived. startTimer counts down and then emits Timeout, and release drops every
 * subscription.
 */
package by

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.calrirex.login_ui.R
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * The OTP field of guest sign-up: sized by the OTP the server sent, it reports a whole OTP and
 * when the OTP's time ran out.
 */
class OtpInputView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val otpField = EditText(context).apply {
        hint = context.getString(R.string.hint_otp_customer_login)
        inputType = InputType.TYPE_CLASS_NUMBER
    }
    private val timerText = TextView(context)
    private val disposables = CompositeDisposable()
    /**
     * Stays 6 until setup runs; the text filter reads it on each change, so a later setup changes
     * which length emits.
     */
    private var otpLength = 6

    val autoReadOTPEvents: PublishSubject<AutoReadOtpEvent> = PublishSubject.create()

    init {
        orientation = VERTICAL
        addView(otpField)
        addView(timerText)
        otpField.textChanges().filter { it.length == otpLength }
            .subscribe { autoReadOTPEvents.onNext(AutoReadOtpEvent.OtpReceived(it.toString())) }
            .addTo(disposables)
    }

    fun getOTP() = otpField.text.toString()

    fun setup(config: OtpConfig) {
        otpLength = config.length
        otpField.filters = arrayOf(InputFilter.LengthFilter(config.length))
        // Clears digits typed earlier, because the length filter only caps new input.
        otpField.setText("")
    }

    /** Counts down the OTP's [seconds], then reports [AutoReadOtpEvent.Timeout]. */
    fun startTimer(seconds: Int) {
        timerText.text = context.getString(R.string.resend_otp_in, seconds)
        // Ticks once a second on the main thread. With 30 seconds, the line shows 29 after the
        // first tick and 0 after the 30th, and Timeout follows on completion. With 0 seconds, take
        // completes at once and Timeout fires immediately.
        Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .take(seconds.toLong())
            .subscribe(
                { timerText.text = context.getString(R.string.resend_otp_in, seconds - 1 - it.toInt()) },
                {},
                { autoReadOTPEvents.onNext(AutoReadOtpEvent.Timeout) }
            )
            .addTo(disposables)
    }

    fun release() = disposables.clear()
}
