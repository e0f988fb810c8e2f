/*
 * Wraps the third nominee form in the same way as the first, with every id and field name carrying
 * a Three suffix. Lookups run once, in declaration order, in the property initializers when bind
 * constructs the object. findViewById returns the first match under root, so if several forms sit
 * under one root, the distinct ids keep these fields off another form's views.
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

/** The views of layout jet_layout_nominee_three (the older nominee step's third nominee form) that the code reads, found by id. */
class JetLayoutNomineeThreeBinding(private val rootView: View) : ViewBinding {
    /**
     * This is a plain TextView, and nothing here attaches a click action to it. Any removal
     * behaviour is wired by the caller.
     */
    @JvmField val txtRemoveThree: TextView = rootView.findViewById(R.id.txt_remove_three)
    @JvmField val textInputLayoutFirstnameThree: TextInputLayout = rootView.findViewById(R.id.text_input_layout_firstname_three)
    @JvmField val etJetFirstNameThree: TextInputEditText = rootView.findViewById(R.id.et_jet_first_name_three)
    @JvmField val textInputLayoutMiddlenameThree: TextInputLayout = rootView.findViewById(R.id.text_input_layout_middlename_three)
    @JvmField val etJetMiddleNameThree: TextInputEditText = rootView.findViewById(R.id.et_jet_middle_name_three)
    @JvmField val textInputLayoutLastnameThree: TextInputLayout = rootView.findViewById(R.id.text_input_layout_lastname_three)
    @JvmField val etJetLastNameThree: TextInputEditText = rootView.findViewById(R.id.et_jet_last_name_three)
    @JvmField val textInputLayoutPanNoThree: TextInputLayout = rootView.findViewById(R.id.text_input_layout_pan_no_three)
    @JvmField val etJetPanNoThree: TextInputEditText = rootView.findViewById(R.id.et_jet_pan_no_three)
    @JvmField val textInputLayoutMobNoThree: TextInputLayout = rootView.findViewById(R.id.text_input_layout_mob_no_three)
    @JvmField val etJetMobNoThree: TextInputEditText = rootView.findViewById(R.id.et_jet_mob_no_three)
    /**
     * The date-of-birth ids here are spelled dobthree, with no underscore, unlike the other ids in
     * this form. Layout edits must keep that exact spelling or this lookup will not find its view.
     */
    @JvmField val textInputLayoutDOBThree: TextInputLayout = rootView.findViewById(R.id.text_input_layout_dobthree)
    @JvmField val etJetEnterDOBThree: TextInputEditText = rootView.findViewById(R.id.et_jet_enter_dobthree)
    @JvmField val textInputLayoutEmailThree: TextInputLayout = rootView.findViewById(R.id.text_input_layout_email_three)
    @JvmField val etEmailThree: TextInputEditText = rootView.findViewById(R.id.et_email_three)
    /**
     * This is a TextInputLayout despite the tv prefix, and it frames spRelationshipThree.
     * tvGenderThree and tvCountryThree are the same kind of field.
     */
    @JvmField val tvRelationshipThree: TextInputLayout = rootView.findViewById(R.id.tv_relationship_three)
    @JvmField val spRelationshipThree: NonSearchableSpinner = rootView.findViewById(R.id.sp_relationship_three)
    @JvmField val textInputLayoutNomineeOtherThree: TextInputLayout = rootView.findViewById(R.id.text_input_layout_nominee_other_three)
    @JvmField val etJetNomineeOtherThree: TextInputEditText = rootView.findViewById(R.id.et_jet_nominee_other_three)
    @JvmField val textInputLayoutPercentageThree: TextInputLayout = rootView.findViewById(R.id.text_input_layout_percentage_three)
    @JvmField val etJetpercentageThree: TextInputEditText = rootView.findViewById(R.id.et_jetpercentage_three)
    @JvmField val tvGenderThree: TextInputLayout = rootView.findViewById(R.id.tv_gender_three)
    @JvmField val spGenderThree: NonSearchableSpinner = rootView.findViewById(R.id.sp_gender_three)
    /**
     * cbAddressThree and linearAddressContainerThree are held side by side, but nothing here links
     * the checkbox to the container. Any such behaviour lives with the caller.
     */
    @JvmField val cbAddressThree: AppCompatCheckBox = rootView.findViewById(R.id.cb_address_three)
    @JvmField val textInputLayoutAddressOneThree: TextInputLayout = rootView.findViewById(R.id.text_input_layout_address_one_three)
    /**
     * Only address line one has a TextInputLayout field. Lines two and three are held as bare edit
     * texts.
     */
    @JvmField val etJetAddressONeThree: TextInputEditText = rootView.findViewById(R.id.et_jet_address_one_three)
    @JvmField val etJetAddressTwoThree: TextInputEditText = rootView.findViewById(R.id.et_jet_address_two_three)
    @JvmField val etJetAddressThreeThree: TextInputEditText = rootView.findViewById(R.id.et_jet_address_three_three)
    @JvmField val textInputLayoutAddresspincodeThree: TextInputLayout = rootView.findViewById(R.id.text_input_layout_addresspincode_three)
    @JvmField val etJetAddresspincodeThree: TextInputEditText = rootView.findViewById(R.id.et_jet_addresspincode_three)
    @JvmField val spStateThree: NonSearchableSpinner = rootView.findViewById(R.id.sp_state_three)
    @JvmField val spCityThree: NonSearchableSpinner = rootView.findViewById(R.id.sp_city_three)
    @JvmField val tvCountryThree: TextInputLayout = rootView.findViewById(R.id.tv_country_three)
    @JvmField val etJetAddressCountryThree: TextInputEditText = rootView.findViewById(R.id.et_jet_address_country_three)
    @JvmField val linearAddressContainerThree: LinearLayout = rootView.findViewById(R.id.linear_address_container_three)
    @JvmField val linearFormThree: LinearLayout = rootView.findViewById(R.id.linear_form_three)

    /**
     * Returns the root that bind wrapped.
     */
    override fun getRoot(): View = rootView

    /**
     * The factory only forwards to the constructor, where every lookup runs.
     */
    companion object {
        @JvmStatic
        fun bind(root: View): JetLayoutNomineeThreeBinding = JetLayoutNomineeThreeBinding(root)
    }
}
