/*
 * Gathers the email step's title, input field and its layout, hint, divider, the use-another-email
 * and or texts, the Google option and the proceed button. bind passes every lookup positionally to
 * a public constructor. Its parameters are @JvmField, so Java reads them as plain fields.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The views of layout fragment_ekyc_email_screen that the code reads, found by id. */
class FragmentEkycEmailBinding(
    private val rootView: View,
    @JvmField val tvEmailIdTitle: TextView,
    @JvmField val tilEmail: TextInputLayout,
    @JvmField val etEmail: TextInputEditText,
    @JvmField val emailHint: TextView,
    @JvmField val emailDivider: View,
    @JvmField val tvUseAnotherEmail: TextView,
    @JvmField val tvOr: TextView,
    @JvmField val googleContainer: View,
    @JvmField val tvContinueWithGoogle: TextView,
    @JvmField val btnProceed: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Several parameters share the TextView or View type, so the lookups must follow the
         * parameter order exactly or views are silently swapped. Each parameter is non-null, so a
         * missing id throws.
         */
        @JvmStatic
        fun bind(root: View): FragmentEkycEmailBinding = FragmentEkycEmailBinding(
            root,
            root.findViewById(R.id.tv_email_id_title),
            root.findViewById(R.id.til_email),
            root.findViewById(R.id.et_email),
            root.findViewById(R.id.email_hint),
            root.findViewById(R.id.email_divider),
            root.findViewById(R.id.tv_use_another_email),
            root.findViewById(R.id.tv_or),
            root.findViewById(R.id.google_container),
            root.findViewById(R.id.tv_continue_with_google),
            root.findViewById(R.id.btn_proceed)
        )
    }
}
