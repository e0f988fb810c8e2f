/*
 * Binds the add-details bottom sheet. The constructor itself looks up every view, since each
 * property initializer calls findViewById on the root; bind only wraps the constructor for static
 * access from Java. The first, middle and last names and the pin code each have a label, an input
 * layout and an edit field. Gender and marital status each have a label, a container, an input
 * layout, an error text and two chip texts, and submit and cancel buttons follow.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputLayout

/** The views of layout ekyc_jet_add_aadhar_other_details_bottom_sheet that the other-details sheet reads, found by id. */
class OtherDetailsBinding(private val rootView: View) : ViewBinding {
    /**
     * Initializers run top to bottom during construction. Each declared non-null type makes a
     * missing id throw at its own line, so the first absent view stops the binding.
     */
    @JvmField val nomineeGenderLabel: TextView = rootView.findViewById(R.id.nominee_gender_label)
    /**
     * The chips are typed TextView and the containers plain View, so callers get only those
     * members without a cast.
     */
    @JvmField val genderContainer: View = rootView.findViewById(R.id.gender_container)
    @JvmField val genderLayout: TextInputLayout = rootView.findViewById(R.id.gender_layout)
    @JvmField val genderError: TextView = rootView.findViewById(R.id.gender_error)
    @JvmField val maleChip: TextView = rootView.findViewById(R.id.male_chip)
    @JvmField val femaleChip: TextView = rootView.findViewById(R.id.female_chip)
    @JvmField val nomineeRelationshipLabel: TextView = rootView.findViewById(R.id.nominee_relationship_label)
    @JvmField val relationContainer: View = rootView.findViewById(R.id.relation_container)
    @JvmField val maritalLayout: TextInputLayout = rootView.findViewById(R.id.marital_layout)
    @JvmField val maritalError: TextView = rootView.findViewById(R.id.marital_error)
    @JvmField val marriedChip: TextView = rootView.findViewById(R.id.married_chip)
    @JvmField val unmarriedChip: TextView = rootView.findViewById(R.id.unmarried_chip)
    @JvmField val firstNameLabel: TextView = rootView.findViewById(R.id.first_name_label)
    @JvmField val firstNameLayout: TextInputLayout = rootView.findViewById(R.id.first_name_layout)
    @JvmField val firstNameEdit: EditText = rootView.findViewById(R.id.first_name_edit)
    @JvmField val middleNameLabel: TextView = rootView.findViewById(R.id.middle_name_label)
    @JvmField val middleNameLayout: TextInputLayout = rootView.findViewById(R.id.middle_name_layout)
    @JvmField val middleNameEdit: EditText = rootView.findViewById(R.id.middle_name_edit)
    @JvmField val lastNameLabel: TextView = rootView.findViewById(R.id.last_name_label)
    @JvmField val lastNameLayout: TextInputLayout = rootView.findViewById(R.id.last_name_layout)
    @JvmField val lastNameEdit: EditText = rootView.findViewById(R.id.last_name_edit)
    @JvmField val pinCodeLabel: TextView = rootView.findViewById(R.id.pin_code_label)
    @JvmField val pinCodeLayout: TextInputLayout = rootView.findViewById(R.id.pin_code_layout)
    @JvmField val pinCodeEdit: EditText = rootView.findViewById(R.id.pin_code_edit)
    @JvmField val submitButton: Button = rootView.findViewById(R.id.submit_button)
    @JvmField val cancelButton: Button = rootView.findViewById(R.id.cancel_button)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The view passed in is kept as-is for getRoot and nothing is inflated here, so the caller
         * must supply a view of the matching layout.
         */
        @JvmStatic
        fun bind(view: View): OtherDetailsBinding = OtherDetailsBinding(view)
    }
}
