/*
 * Holds the open-an-account layout's root LinearLayout and the views the form reads. These are the
 * name, email and mobile fields, the city spinner, the partner code text and its TextInputLayout,
 * the terms check box and its label, the open-account button and the progress bar. bind finds each
 * view once by id and casts the root, so the passed view must be a LinearLayout.
 */
package bindings

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.login_ui.R
import com.google.android.material.textfield.TextInputLayout

/** The views of layout fragment_open_an_account that the code reads, bound by id like a generated view binding. */
class FragmentOpenAnAccountBinding private constructor(
    private val rootView: LinearLayout,
    val etName: EditText,
    val etEmail: EditText,
    val etMobile: EditText,
    val spnrCity: Spinner,
    val txtPartnerCode: TextView,
    val partnerCodeLayout: TextInputLayout,
    val tncCheckBox: CheckBox,
    val tvTncLabel: TextView,
    val btnOpenAccount: Button,
    val progressBar: ProgressBar
) : ViewBinding {

    /**
     * Narrows the View that ViewBinding asks for to LinearLayout, which bind's cast guarantees.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentOpenAnAccountBinding(
            view as LinearLayout,
            view.findViewById(R.id.etName),
            view.findViewById(R.id.etEmail),
            view.findViewById(R.id.etMobile),
            view.findViewById(R.id.spnrCity),
            view.findViewById(R.id.txtPartnerCode),
            view.findViewById(R.id.partnerCodeLayout),
            view.findViewById(R.id.tncCheckBox),
            view.findViewById(R.id.tvTncLabel),
            view.findViewById(R.id.btnOpenAccount),
            view.findViewById(R.id.progressBar)
        )
    }
}
