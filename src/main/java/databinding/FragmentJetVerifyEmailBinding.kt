/*
 * Gives typed access to the email step's Google account area, its TextView, the email input and a
 * RoundedHorizontalProgressBar. These views come from the login module's R, so the ids must exist
 * in that module's layout. bind resolves them once under the given root.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.coreui.roundedprogressbar.RoundedHorizontalProgressBar
import com.calrirex.ekycexpress.login.R

/** The views of layout fragment_jet_verify_email that the code reads, found by id. */
class FragmentJetVerifyEmailBinding(
    private val rootView: View,
    @JvmField val googleAccountView: View,
    @JvmField val googleContainer: TextView,
    @JvmField val etEmail: EditText,
    @JvmField val progressView: RoundedHorizontalProgressBar
) : ViewBinding {
    /**
     * Returns the root handed to bind.
     */
    override fun getRoot(): View = rootView

    /**
     * bind is the only factory.
     */
    companion object {
        /**
         * Arguments are positional. googleAccountView is kept as a plain View, while
         * googleContainer is read as a TextView.
         */
        @JvmStatic
        fun bind(root: View): FragmentJetVerifyEmailBinding = FragmentJetVerifyEmailBinding(
            root,
            root.findViewById(R.id.google_account_view),
            root.findViewById(R.id.google_container),
            root.findViewById(R.id.et_email),
            root.findViewById(R.id.progress_view)
        )
    }
}
