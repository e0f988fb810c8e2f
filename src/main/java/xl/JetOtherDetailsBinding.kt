/*
 * Gives the older other-details dialog typed access to its gender and marital-status radio groups,
 * its first, middle and last name and pin code fields, and its submit button. Each text field
 * comes paired with the TextInputLayout that wraps it. bind looks every view up by id once under
 * the given root, and getRoot returns that root.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputLayout

/** The views of layout aadhaar_other_details_dialog that the older other-details dialog reads, found by id. */
class JetOtherDetailsBinding(
    private val rootView: View,
    @JvmField val tilGender: View,
    @JvmField val rgGender: RadioGroup,
    @JvmField val tilMaritalRelation: View,
    @JvmField val rgMaritalStatus: RadioGroup,
    @JvmField val tilFirstName: TextInputLayout,
    @JvmField val etFirstName: EditText,
    @JvmField val tilMiddleName: TextInputLayout,
    @JvmField val etMiddleName: EditText,
    @JvmField val tilLastName: TextInputLayout,
    @JvmField val etLastName: EditText,
    @JvmField val tilPinCode: TextInputLayout,
    @JvmField val etPinCode: EditText,
    @JvmField val btnSubmit: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Fourteen ids go in, one per constructor parameter and in the same order. tilGender and
         * tilMaritalRelation are held only as plain View, unlike the name and pin code
         * TextInputLayouts. A layout missing any id cannot produce a binding.
         */
        @JvmStatic
        fun bind(root: View): JetOtherDetailsBinding = JetOtherDetailsBinding(
            root,
            root.findViewById(R.id.til_gender),
            root.findViewById(R.id.rg_gender),
            root.findViewById(R.id.til_marital_relation),
            root.findViewById(R.id.rg_marital_status),
            root.findViewById(R.id.til_first_name),
            root.findViewById(R.id.et_first_name),
            root.findViewById(R.id.til_middle_name),
            root.findViewById(R.id.et_middle_name),
            root.findViewById(R.id.til_last_name),
            root.findViewById(R.id.et_last_name),
            root.findViewById(R.id.til_pin_code),
            root.findViewById(R.id.et_pin_code),
            root.findViewById(R.id.btn_submit)
        )
    }
}
