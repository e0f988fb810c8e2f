/*
 * Collects the registration step's views. These are the full name, mobile number and referral code
 * fields, each with its TextInputLayout, the mobile error and referred-by texts, the terms
 * checkbox with its own layout, a second checkbox and the proceed button. bind looks up all twelve
 * by id and passes them positionally to the public constructor, whose parameters are @JvmField for
 * Java access.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The views of layout fragment_jet_revamp_registration that the code reads, found by id. */
class FragmentEkycRegistrationBinding(
    private val rootView: View,
    @JvmField val ekycJetRegisterFullNameTl: TextInputLayout,
    @JvmField val ekycJetRegisterFullNameEt: TextInputEditText,
    @JvmField val ekycJetRegisterMobileNumberTl: TextInputLayout,
    @JvmField val ekycJetRegisterMobileNumberEt: TextInputEditText,
    @JvmField val ekycJetMobileNumberErrorMessage: TextView,
    @JvmField val ekycJetRegisterReferCodeTl: TextInputLayout,
    @JvmField val ekycJetRegisterReferCodeEt: TextInputEditText,
    @JvmField val ekycJetReferByText: TextView,
    @JvmField val ekycJetRegisterTermsConditionTl: TextInputLayout,
    @JvmField val ekycJetRegisterTermsConditionCb: CheckBox,
    @JvmField val ekycJetRegisterSouthIndianCb: CheckBox,
    @JvmField val btnProceed: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Order matters here. The four TextInputLayouts, three TextInputEditTexts and two
         * CheckBoxes each share a type, so swapping two lookups of one type compiles but binds the
         * wrong view. The terms CheckBox and its TextInputLayout are separate views, so its
         * checked state and any error on the layout are held apart. A missing id throws, because
         * every parameter is non-null.
         */
        @JvmStatic
        fun bind(root: View): FragmentEkycRegistrationBinding = FragmentEkycRegistrationBinding(
            root,
            root.findViewById(R.id.ekyc_jet_register_full_name_tl),
            root.findViewById(R.id.ekyc_jet_register_full_name_et),
            root.findViewById(R.id.ekyc_jet_register_mobile_number_tl),
            root.findViewById(R.id.ekyc_jet_register_mobile_number_et),
            root.findViewById(R.id.ekyc_jet_mobile_number_error_message),
            root.findViewById(R.id.ekyc_jet_register_refer_code_tl),
            root.findViewById(R.id.ekyc_jet_register_refer_code_et),
            root.findViewById(R.id.ekyc_jet_refer_by_text),
            root.findViewById(R.id.ekyc_jet_register_terms_condition_tl),
            root.findViewById(R.id.ekyc_jet_register_terms_condition_cb),
            root.findViewById(R.id.ekyc_jet_register_south_indian_cb),
            root.findViewById(R.id.btn_proceed)
        )
    }
}
