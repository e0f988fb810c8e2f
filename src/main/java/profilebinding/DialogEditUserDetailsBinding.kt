/*
 * Holds the edit-details dialog's views, each found by id once in bind, so callers use fields
 * instead of repeated findViewById calls. inflate builds the layout and passes its root to bind,
 * and bind can also wrap a root that was inflated elsewhere. Every id must exist under the root,
 * because a null from findViewById fails the constructor's non-null parameter check.
 */
package profilebinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import otp.AutoReadOtpView

/** The views of layout dialog_edit_user_details that the code reads, found by id. */
class DialogEditUserDetailsBinding(
    private val rootView: View,
    @JvmField val tvTitle: TextView,
    @JvmField val tvRegistered: TextView,
    @JvmField val mobileLayout: TextInputLayout,
    @JvmField val etMobile: TextInputEditText,
    @JvmField val emailLayout: TextInputLayout,
    @JvmField val etEmail: TextInputEditText,
    @JvmField val autoReadOtp: AutoReadOtpView,
    @JvmField val tvError: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val btnSendOtp: Button
) : ViewBinding {
    /**
     * Returns the same view bind was given, with nothing looked up again.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * JvmStatic lets Java call DialogEditUserDetailsBinding.bind(root) directly, without going
         * through Companion.
         */
        @JvmStatic
        fun bind(root: View): DialogEditUserDetailsBinding = DialogEditUserDetailsBinding(
            root,
            root.findViewById(R.id.tvTitle),
            root.findViewById(R.id.tvRegistered),
            root.findViewById(R.id.mobileLayout),
            root.findViewById(R.id.etMobile),
            root.findViewById(R.id.emailLayout),
            root.findViewById(R.id.etEmail),
            root.findViewById(R.id.autoReadOtp),
            root.findViewById(R.id.tvError),
            root.findViewById(R.id.progressBar),
            root.findViewById(R.id.btnSendOtp)
        )

        /**
         * With a null parent and attachToRoot false, the root is returned unattached, and the
         * caller must add it to a window or container itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogEditUserDetailsBinding =
            bind(inflater.inflate(R.layout.dialog_edit_user_details, null, false))
    }
}
