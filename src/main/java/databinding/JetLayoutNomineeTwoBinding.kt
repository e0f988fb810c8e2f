/*
 * Wraps the second nominee form, mirroring the first field for field, with a Two suffix on each id
 * and name. All lookups happen in the property initializers, top to bottom, when bind constructs
 * the object. The fields keep the views found at that moment. Because findViewById takes the first
 * match under the root, the suffixed ids keep this form's fields apart from the first and third
 * forms' views whenever several share a root.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.calrirex.ekycexpress.coreui.seachablespinner.NonSearchableSpinner
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout jet_layout_nominee_two (the older nominee step's second nominee form) that the code reads, found by id. */
class JetLayoutNomineeTwoBinding(private val rootView: View) : ViewBinding {
    /**
     * A plain TextView for the remove control. No listener is set here, so the caller must attach
     * one.
     */
    @JvmField val txtRemoveTwo: TextView = rootView.findViewById(R.id.txt_remove_two)
    @JvmField val textInputLayoutFirstnameTwo: TextInputLayout = rootView.findViewById(R.id.text_input_layout_firstname_two)
    @JvmField val etJetFirstNameTwo: TextInputEditText = rootView.findViewById(R.id.et_jet_first_name_two)
    @JvmField val textInputLayoutMiddlenameTwo: TextInputLayout = rootView.findViewById(R.id.text_input_layout_middlename_two)
    @JvmField val etJetMiddleNameTwo: TextInputEditText = rootView.findViewById(R.id.et_jet_middle_name_two)
    @JvmField val textInputLayoutLastnameTwo: TextInputLayout = rootView.findViewById(R.id.text_input_layout_lastname_two)
    @JvmField val etJetLastNameTwo: TextInputEditText = rootView.findViewById(R.id.et_jet_last_name_two)
    @JvmField val textInputLayoutPanNoTwo: TextInputLayout = rootView.findViewById(R.id.text_input_layout_pan_no_two)
    @JvmField val etJetPanNoTwo: TextInputEditText = rootView.findViewById(R.id.et_jet_pan_no_two)
    @JvmField val textInputLayoutMobNoTwo: TextInputLayout = rootView.findViewById(R.id.text_input_layout_mob_no_two)
    @JvmField val etJetMobNoTwo: TextInputEditText = rootView.findViewById(R.id.et_jet_mob_no_two)
    /**
     * These ids use dobtwo with no underscore, unlike the rest of the form's _two ids. The layout
     * must keep that spelling for the lookups to succeed.
     */
    @JvmField val textInputLayoutDOBTwo: TextInputLayout = rootView.findViewById(R.id.text_input_layout_dobtwo)
    @JvmField val etJetEnterDOBTwo: TextInputEditText = rootView.findViewById(R.id.et_jet_enter_dobtwo)
    @JvmField val textInputLayoutEmailTwo: TextInputLayout = rootView.findViewById(R.id.text_input_layout_email_two)
    @JvmField val etEmailTwo: TextInputEditText = rootView.findViewById(R.id.et_email_two)
    /**
     * This field is typed TextInputLayout, not TextView, and wraps spRelationshipTwo. tvGenderTwo
     * and tvCountryTwo likewise wrap the gender spinner and the country edit text.
     */
    @JvmField val tvRelationshipTwo: TextInputLayout = rootView.findViewById(R.id.tv_relationship_two)
    @JvmField val spRelationshipTwo: NonSearchableSpinner = rootView.findViewById(R.id.sp_relationship_two)
    @JvmField val textInputLayoutNomineeOtherTwo: TextInputLayout = rootView.findViewById(R.id.text_input_layout_nominee_other_two)
    @JvmField val etJetNomineeOtherTwo: TextInputEditText = rootView.findViewById(R.id.et_jet_nominee_other_two)
    @JvmField val textInputLayoutPercentageTwo: TextInputLayout = rootView.findViewById(R.id.text_input_layout_percentage_two)
    @JvmField val etJetpercentageTwo: TextInputEditText = rootView.findViewById(R.id.et_jetpercentage_two)
    @JvmField val tvGenderTwo: TextInputLayout = rootView.findViewById(R.id.tv_gender_two)
    @JvmField val spGenderTwo: NonSearchableSpinner = rootView.findViewById(R.id.sp_gender_two)
    /**
     * The checkbox and linearAddressContainerTwo are only held here. Whatever ties ticking the box
     * to the address block is left to the caller.
     */
    @JvmField val cbAddressTwo: AppCompatCheckBox = rootView.findViewById(R.id.cb_address_two)
    @JvmField val textInputLayoutAddressOneTwo: TextInputLayout = rootView.findViewById(R.id.text_input_layout_address_one_two)
    /**
     * Only the first address line comes with a layout, textInputLayoutAddressOneTwo. Lines two and
     * three are held as edit texts alone.
     */
    @JvmField val etJetAddressONeTwo: TextInputEditText = rootView.findViewById(R.id.et_jet_address_one_two)
    @JvmField val etJetAddressTwoTwo: TextInputEditText = rootView.findViewById(R.id.et_jet_address_two_two)
    @JvmField val etJetAddressThreeTwo: TextInputEditText = rootView.findViewById(R.id.et_jet_address_three_two)
    @JvmField val textInputLayoutAddresspincodeTwo: TextInputLayout = rootView.findViewById(R.id.text_input_layout_addresspincode_two)
    @JvmField val etJetAddresspincodeTwo: TextInputEditText = rootView.findViewById(R.id.et_jet_addresspincode_two)
    @JvmField val spStateTwo: NonSearchableSpinner = rootView.findViewById(R.id.sp_state_two)
    @JvmField val spCityTwo: NonSearchableSpinner = rootView.findViewById(R.id.sp_city_two)
    @JvmField val tvCountryTwo: TextInputLayout = rootView.findViewById(R.id.tv_country_two)
    @JvmField val etJetAddressCountryTwo: TextInputEditText = rootView.findViewById(R.id.et_jet_address_country_two)
    @JvmField val linearAddressContainerTwo: LinearLayout = rootView.findViewById(R.id.linear_address_container_two)
    @JvmField val linearFormTwo: LinearLayout = rootView.findViewById(R.id.linear_form_two)

    /**
     * Returns the view passed in through bind.
     */
    override fun getRoot(): View = rootView

    /**
     * bind adds nothing beyond calling the constructor, which performs the lookups.
     */
    companion object {
        @JvmStatic
        fun bind(root: View): JetLayoutNomineeTwoBinding = JetLayoutNomineeTwoBinding(root)
    }
}
