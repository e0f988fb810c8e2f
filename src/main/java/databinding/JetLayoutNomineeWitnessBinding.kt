/*
 * Wraps the witness form's name, PAN, mobile and address views. Unlike the nominee forms it holds
 * no email, birth date, relationship, percentage, gender, checkbox, container or remove control.
 * Every lookup runs once in the property initializers when bind constructs the object.
 */
package databinding

import android.view.View
import com.calrirex.ekycexpress.coreui.seachablespinner.NonSearchableSpinner
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout jet_layout_nominee_witness (the older nominee step's witness form) that the code reads, found by id. */
class JetLayoutNomineeWitnessBinding(private val rootView: View) : ViewBinding {
    /**
     * Each name field is held as a TextInputLayout and edit text pair. A caller can then set an
     * error on the layout while reading text from the edit text.
     */
    @JvmField val textInputLayoutFirstnameWitness: TextInputLayout = rootView.findViewById(R.id.text_input_layout_firstname_witness)
    @JvmField val etJetFirstNameWitness: TextInputEditText = rootView.findViewById(R.id.et_jet_first_name_witness)
    @JvmField val textInputLayoutMiddlenameWitness: TextInputLayout = rootView.findViewById(R.id.text_input_layout_middlename_witness)
    @JvmField val etJetMiddleNameWitness: TextInputEditText = rootView.findViewById(R.id.et_jet_middle_name_witness)
    @JvmField val textInputLayoutLastnameWitness: TextInputLayout = rootView.findViewById(R.id.text_input_layout_lastname_witness)
    @JvmField val etJetLastNameWitness: TextInputEditText = rootView.findViewById(R.id.et_jet_last_name_witness)
    @JvmField val textInputLayoutPanNoWitness: TextInputLayout = rootView.findViewById(R.id.text_input_layout_pan_no_witness)
    @JvmField val etJetPanNoWitness: TextInputEditText = rootView.findViewById(R.id.et_jet_pan_no_witness)
    @JvmField val textInputLayoutMobNoWitness: TextInputLayout = rootView.findViewById(R.id.text_input_layout_mob_no_witness)
    @JvmField val etJetMobNoWitness: TextInputEditText = rootView.findViewById(R.id.et_jet_mob_no_witness)
    /**
     * The address block matches the nominee forms: one layout for line one and bare edit texts for
     * lines two and three. State and city are spinners, and the country is an edit text inside
     * tvCountryWitness.
     */
    @JvmField val textInputLayoutAddressOneWitness: TextInputLayout = rootView.findViewById(R.id.text_input_layout_address_one_witness)
    @JvmField val etJetAddressONeWitness: TextInputEditText = rootView.findViewById(R.id.et_jet_address_one_witness)
    @JvmField val etJetAddressTwoWitness: TextInputEditText = rootView.findViewById(R.id.et_jet_address_two_witness)
    @JvmField val etJetAddressThreeWitness: TextInputEditText = rootView.findViewById(R.id.et_jet_address_three_witness)
    @JvmField val textInputLayoutAddresspincodeWitness: TextInputLayout = rootView.findViewById(R.id.text_input_layout_addresspincode_witness)
    @JvmField val etJetAddresspincodeWitness: TextInputEditText = rootView.findViewById(R.id.et_jet_addresspincode_witness)
    @JvmField val spStateWitness: NonSearchableSpinner = rootView.findViewById(R.id.sp_state_witness)
    @JvmField val spCityWitness: NonSearchableSpinner = rootView.findViewById(R.id.sp_city_witness)
    @JvmField val tvCountryWitness: TextInputLayout = rootView.findViewById(R.id.tv_country_witness)
    @JvmField val etJetAddressCountryWitness: TextInputEditText = rootView.findViewById(R.id.et_jet_address_country_witness)

    /**
     * Returns the root bind was given.
     */
    override fun getRoot(): View = rootView

    /**
     * bind only forwards to the constructor.
     */
    companion object {
        @JvmStatic
        fun bind(root: View): JetLayoutNomineeWitnessBinding = JetLayoutNomineeWitnessBinding(root)
    }
}
