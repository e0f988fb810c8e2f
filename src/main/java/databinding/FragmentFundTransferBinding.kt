/*
 * Looks up the OTP entry field, retry timer, resend link and attempts counter once and keeps them
 * in public fields. There are two ways in: inflate builds the layout and passes its root to bind,
 * or bind is called on a root the caller already has. Either way, getRoot returns that same root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout ekyc_layout_auto_read_otp that the code reads, found by id. */
class FragmentFundTransferBinding(
    private val rootView: View,
    @JvmField val etOtp: EditText,
    @JvmField val tvRetryTimer: TextView,
    @JvmField val tvResendOTP: TextView,
    @JvmField val tvAttempts: TextView
) : ViewBinding {
    /**
     * Returns the view that bind received, which is the root of the inflated OTP layout.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): FragmentFundTransferBinding = FragmentFundTransferBinding(
            root,
            root.findViewById(R.id.et_otp),
            root.findViewById(R.id.tv_retry_timer),
            root.findViewById(R.id.tv_resendOTP),
            root.findViewById(R.id.tv_attempts)
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentFundTransferBinding {
            // Passing false here still lets a non-null parent supply layout params for the root.
            // Attaching is decided on the next line.
            val root = inflater.inflate(R.layout.ekyc_layout_auto_read_otp, parent, false)
            // With a null parent nothing is attached, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            // Binding happens after any attach, so the fields refer to the same views that are now
            // in the hierarchy.
            return bind(root)
        }
    }
}
