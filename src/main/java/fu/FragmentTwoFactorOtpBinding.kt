/*
 * Binds the second-factor OTP screen: a header, the client code and message texts, the OTP reader,
 * the proceed button and the progress bar. The header is an IncludeLoginHeaderBinding built on the
 * included toolbar root, so its title is found inside that include.
 */
package fu

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.login_ui.R
import com.calrirex.login_ui.secondFAOTPAuthentication.NewAutoReadOTPView

/** The views of layout fragment_twofactorotp that the code reads, bound by id like a generated view binding. */
class FragmentTwoFactorOtpBinding private constructor(
    private val rootView: LinearLayout,
    val toolbar: IncludeLoginHeaderBinding,
    val tvClientCode: TextView,
    val tvMessage: TextView,
    val autoReadOtp: NewAutoReadOTPView,
    val btnProceed: Button,
    val progressBar: ProgressBar
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Both this root and the toolbar include's root must be LinearLayouts, as each bind casts
         * its view.
         */
        @JvmStatic
        fun bind(view: View) = FragmentTwoFactorOtpBinding(
            view as LinearLayout,
            IncludeLoginHeaderBinding.bind(view.findViewById(R.id.toolbar)),
            view.findViewById(R.id.tvClientCode),
            view.findViewById(R.id.tvMessage),
            view.findViewById(R.id.autoReadOtp),
            view.findViewById(R.id.btnProceed),
            view.findViewById(R.id.progressBar)
        )
    }
}
