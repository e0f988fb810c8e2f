/*
 * Binds the change-password form: the user id, old, new and confirm password fields, the policy
 * text, the update button and a progress bar.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.login_ui.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The views of layout fragment_change_password that the code reads, bound by id like a generated view binding. */
class FragmentChangePasswordBinding private constructor(
    private val rootView: LinearLayout,
    val userIdText: TextInputEditText,
    val tilOldPwdText: TextInputLayout,
    val oldPwdText: TextInputEditText,
    val newPwdText: TextInputEditText,
    val confirmPwdText: TextInputEditText,
    val txtPasswordPolicy: TextView,
    val updateBtn: Button,
    val progressBar: ProgressBar
) : ViewBinding {

    /**
     * Returns LinearLayout instead of View. This covariant override of ViewBinding.getRoot gives
     * callers layout-specific methods without a cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * bind first casts the root to LinearLayout, so any other root class throws
         * ClassCastException before any lookup runs. The later lookups feed non-null parameters
         * and throw if an id is missing. tilOldPwdText is the only TextInputLayout kept, so only
         * the old password field's wrapper can be reached here.
         */
        @JvmStatic
        fun bind(view: View) = FragmentChangePasswordBinding(
            view as LinearLayout,
            view.findViewById(R.id.userIdText),
            view.findViewById(R.id.tilOldPwdText),
            view.findViewById(R.id.oldPwdText),
            view.findViewById(R.id.newPwdText),
            view.findViewById(R.id.confirmPwdText),
            view.findViewById(R.id.txtPasswordPolicy),
            view.findViewById(R.id.updateBtn),
            view.findViewById(R.id.progressBar)
        )
    }
}
