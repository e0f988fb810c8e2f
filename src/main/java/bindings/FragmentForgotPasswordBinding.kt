/*
 * Holds the forgot-password layout's root LinearLayout and the views the code reads: the etUserId
 * and etPanDob fields, the generate button and the progress bar. bind finds each view once by id
 * and casts the root, so the passed view must be a LinearLayout.
 */
package bindings

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.login_ui.R

/** The views of layout fragment_forgot_password that the code reads, bound by id like a generated view binding. */
class FragmentForgotPasswordBinding private constructor(
    private val rootView: LinearLayout,
    val etUserId: EditText,
    val etPanDob: EditText,
    val btnGeneratePassword: Button,
    val progressBar: ProgressBar
) : ViewBinding {

    /**
     * Returns the root as a LinearLayout, so callers need no cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentForgotPasswordBinding(
            view as LinearLayout,
            view.findViewById(R.id.etUserId),
            view.findViewById(R.id.etPanDob),
            view.findViewById(R.id.btnGeneratePassword),
            view.findViewById(R.id.progressBar)
        )
    }
}
