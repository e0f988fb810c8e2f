/*
 * Binds the withdrawal OTP screen's views by id, and can also inflate fragment_withdraw_otp itself
 * before binding it. @JvmOverloads gives Java callers versions of inflate that leave out the
 * parent, or only the attach flag.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import otp.AutoReadOtpView

/** The views of layout fragment_withdraw_otp that the code reads, found by id. */
class FragmentWithdrawOtpBinding(
    private val rootView: View,
    @JvmField val btnCancel: Button,
    @JvmField val tvSubtitle: TextView,
    @JvmField val btnSubmit: Button,
    @JvmField val autoReadOtp: AutoReadOtpView,
    @JvmField val progress: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): FragmentWithdrawOtpBinding = FragmentWithdrawOtpBinding(
            root,
            root.findViewById(R.id.btn_cancel),
            root.findViewById(R.id.tv_subtitle),
            root.findViewById(R.id.btn_submit),
            root.findViewById(R.id.auto_read_otp),
            root.findViewById(R.id.progress)
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentWithdrawOtpBinding {
            // Passing false here means parent only supplies layout params for the new root.
            // Whether the root is added to parent is left to the next line.
            val root = inflater.inflate(R.layout.fragment_withdraw_otp, parent, false)
            // The root is added only when asked. If parent is null, the flag has no effect and the
            // root stays detached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
    }
}
