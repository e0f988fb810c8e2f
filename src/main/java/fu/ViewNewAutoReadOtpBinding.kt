/*
 * Binds the OTP entry view's input, timer and resend text, either on an existing root or after
 * inflating the layout itself.
 */
package fu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.login_ui.R

/** The views of layout view_new_auto_read_otp that the code reads, bound by id like a generated view binding. */
class ViewNewAutoReadOtpBinding private constructor(
    private val rootView: LinearLayout,
    val etOtp: EditText,
    val tvTimer: TextView,
    val btnResendOTP: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ViewNewAutoReadOtpBinding(
            view as LinearLayout,
            view.findViewById(R.id.etOtp),
            view.findViewById(R.id.tvTimer),
            view.findViewById(R.id.btnResendOTP)
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewNewAutoReadOtpBinding {
            // Inflating with attach false returns the layout's own root; attached, inflate would
            // return the parent, which bind would then cast. The parent still supplies the layout
            // params.
            val view = inflater.inflate(R.layout.view_new_auto_read_otp, parent, false)
            // With a null parent, nothing is added even when attaching was asked for.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
