/*
 * Holds references to the first nominee form's views so a caller can read and fill its name, PAN,
 * mobile, birth date, email, relationship, share percentage, gender and address fields without
 * searching the tree again. Every lookup runs in the property initializers, in declaration order,
 * while bind builds the object. Each field therefore stays tied to the view that existed at that
 * moment. Most text entries are held as a TextInputLayout and TextInputEditText pair, and the
 * address entries sit beside a checkbox and a container layout.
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

/** The views of layout jet_layout_nominee_one (the older nominee step's first nominee form) that the code reads, found by id. */
class JetLayoutNomineeOneBinding(private val rootView: View) : ViewBinding {
    /**
     * findViewById searches rootView and all its descendants and returns the first view with the
     * id. The root itself counts if it carries that id.
     */
    @JvmField val txtRemove: TextView = rootView.findViewById(R.id.txt_remove)
    @JvmField val textInputLayoutFirstname: TextInputLayout = rootView.findViewById(R.id.text_input_layout_firstname)
    @JvmField val etJetFirstName: TextInputEditText = rootView.findViewById(R.id.et_jet_first_name)
    @JvmField val textInputLayoutMiddlename: TextInputLayout = rootView.findViewById(R.id.text_input_layout_middlename)
    @JvmField val etJetMiddleName: TextInputEditText = rootView.findViewById(R.id.et_jet_middle_name)
    @JvmField val textInputLayoutLastname: TextInputLayout = rootView.findViewById(R.id.text_input_layout_lastname)
    @JvmField val etJetLastName: TextInputEditText = rootView.findViewById(R.id.et_jet_last_name)
    @JvmField val textInputLayoutPanNo: TextInputLayout = rootView.findViewById(R.id.text_input_layout_pan_no)
    @JvmField val etJetPanNo: TextInputEditText = rootView.findViewById(R.id.et_jet_pan_no)
    @JvmField val textInputLayoutMobNo: TextInputLayout = rootView.findViewById(R.id.text_input_layout_mob_no)
    @JvmField val etJetMobNo: TextInputEditText = rootView.findViewById(R.id.et_jet_mob_no)
    @JvmField val textInputLayoutDOB: TextInputLayout = rootView.findViewById(R.id.text_input_layout_dob)
    @JvmField val etJetEnterDOB: TextInputEditText = rootView.findViewById(R.id.et_jet_enter_dob)
    @JvmField val textInputLayoutEmail: TextInputLayout = rootView.findViewById(R.id.text_input_layout_email)
    @JvmField val etEmail: TextInputEditText = rootView.findViewById(R.id.et_email)
    /**
     * This field has a tv prefix but is a TextInputLayout, the box around spRelationship, not a
     * plain TextView. tvGender and tvCountry follow the same pattern.
     */
    @JvmField val tvRelationship: TextInputLayout = rootView.findViewById(R.id.tv_relationship)
    @JvmField val spRelationship: NonSearchableSpinner = rootView.findViewById(R.id.sp_relationship)
    @JvmField val textInputLayoutNomineeOther: TextInputLayout = rootView.findViewById(R.id.text_input_layout_nominee_other)
    @JvmField val etJetNomineeOther: TextInputEditText = rootView.findViewById(R.id.et_jet_nominee_other)
    @JvmField val textInputLayoutPercentage: TextInputLayout = rootView.findViewById(R.id.text_input_layout_percentage)
    @JvmField val etJetpercentage: TextInputEditText = rootView.findViewById(R.id.et_jetpercentage)
    @JvmField val tvGender: TextInputLayout = rootView.findViewById(R.id.tv_gender)
    @JvmField val spGender: NonSearchableSpinner = rootView.findViewById(R.id.sp_gender)
    @JvmField val cbAddress: AppCompatCheckBox = rootView.findViewById(R.id.cb_address)
    @JvmField val textInputLayoutAddressOne: TextInputLayout = rootView.findViewById(R.id.text_input_layout_address_one)
    @JvmField val etJetAddressONe: TextInputEditText = rootView.findViewById(R.id.et_jet_address_one)
    /**
     * Address lines two and three have no TextInputLayout field of their own. Only line one's
     * layout, textInputLayoutAddressOne, is held, so a caller can set an error only on that line.
     */
    @JvmField val etJetAddressTwo: TextInputEditText = rootView.findViewById(R.id.et_jet_address_two)
    @JvmField val etJetAddressThree: TextInputEditText = rootView.findViewById(R.id.et_jet_address_three)
    @JvmField val textInputLayoutAddresspincode: TextInputLayout = rootView.findViewById(R.id.text_input_layout_addresspincode)
    @JvmField val etJetAddresspincode: TextInputEditText = rootView.findViewById(R.id.et_jet_addresspincode)
    /**
     * State and city are chosen from spinners, while the country is typed into an edit text held
     * inside tvCountry.
     */
    @JvmField val spState: NonSearchableSpinner = rootView.findViewById(R.id.sp_state)
    @JvmField val spCity: NonSearchableSpinner = rootView.findViewById(R.id.sp_city)
    @JvmField val tvCountry: TextInputLayout = rootView.findViewById(R.id.tv_country)
    @JvmField val etJetAddressCountry: TextInputEditText = rootView.findViewById(R.id.et_jet_address_country)
    /**
     * These LinearLayouts are the form's grouping views. Holding them lets a caller show, hide or
     * reset a whole block in one call instead of field by field.
     */
    @JvmField val linearAddressContainer: LinearLayout = rootView.findViewById(R.id.linear_address_container)
    @JvmField val linearFormOne: LinearLayout = rootView.findViewById(R.id.linear_form_one)

    /**
     * Returns the same view that bind passed to the constructor.
     */
    override fun getRoot(): View = rootView

    /**
     * bind only forwards to the public constructor, which does all the lookups.
     */
    companion object {
        @JvmStatic
        fun bind(root: View): JetLayoutNomineeOneBinding = JetLayoutNomineeOneBinding(root)
    }
}
