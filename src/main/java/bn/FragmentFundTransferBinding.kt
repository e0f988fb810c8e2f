/*
 * Holds the ekyc_jet_otp_sheet layout's views. These are the title, the close cross, the
 * OtpTextView entry, the error, timer and resend texts, and the proceed button. bind finds each
 * one by id under the given root. Unlike LoginBinding, bind does not cast the root, so any View
 * whose children carry these ids can be passed. @JvmStatic on bind and @JvmField on the views let
 * Java callers use them without accessors.
 */
package bn

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.jetlogin.helper.otptextview.OtpTextView

/** The views of layout ekyc_jet_otp_sheet that the code reads, found by id. */
class FragmentFundTransferBinding(
    private val rootView: View,
    @JvmField val tvTitle: TextView,
    @JvmField val cross: ImageView,
    @JvmField val otpSection: OtpTextView,
    @JvmField val tvError: TextView,
    @JvmField val tvTimer: TextView,
    @JvmField val tvResendOtp: TextView,
    @JvmField val ekycJetbtnProceed: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): FragmentFundTransferBinding = FragmentFundTransferBinding(
            root,
            root.findViewById(R.id.tv_title),
            root.findViewById(R.id.cross),
            root.findViewById(R.id.otp_section),
            root.findViewById(R.id.tv_error),
            root.findViewById(R.id.tv_timer),
            root.findViewById(R.id.tv_resend_otp),
            root.findViewById(R.id.ekyc_jetbtn_proceed)
        )
    }
}
