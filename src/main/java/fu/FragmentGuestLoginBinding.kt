/*
 * Binds the guest login screen's input field, OTP reader, disclaimer, send-OTP button and progress
 * bar by id when bind runs. The root must be a LinearLayout, and every id must be present in it.
 */
package fu

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import by.OtpInputView
import com.calrirex.login_ui.R

/** The views of layout fragment_guest_login that the code reads, bound by id like a generated view binding. */
class FragmentGuestLoginBinding private constructor(
    private val rootView: LinearLayout,
    val etInput: EditText,
    val autoReadOtp: OtpInputView,
    val txtDisclaimer: TextView,
    val btnSendOTP: Button,
    val progressBar: ProgressBar
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Java callers reach bind as a static method through JvmStatic.
         */
        @JvmStatic
        fun bind(view: View) = FragmentGuestLoginBinding(
            view as LinearLayout,
            view.findViewById(R.id.etInput),
            view.findViewById(R.id.autoReadOtp),
            view.findViewById(R.id.txtDisclaimer),
            view.findViewById(R.id.btnSendOTP),
            view.findViewById(R.id.progressBar)
        )
    }
}
