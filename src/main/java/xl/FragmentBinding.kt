/*
 * Gives typed access to the Aadhaar section's expandable card, number input, yes and no buttons,
 * upload controls, consent switch and three document cards. Each is resolved once, in declaration
 * order, when the object is built. The three document cards share one layout, so their inner views
 * are reached only through nested EkycJetAadharDocumentBinding objects. Each nested binding is
 * bound to its own include view.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.views.AccordionCardView
import com.google.android.material.textfield.TextInputLayout

/** The views of layout fragment_jet_aadharcard that the Aadhaar section reads, found by id. */
class FragmentBinding(private val rootView: View) : ViewBinding {
    /**
     * Must be the app's AccordionCardView class; any other class fails the cast at construction.
     */
    @JvmField val ekycJetAadharExpandView: AccordionCardView = rootView.findViewById(R.id.ekyc_jet_aadhar_expand_view)
    @JvmField val ekycJetAadharContainer: View = rootView.findViewById(R.id.ekyc_jet_aadhar_container)
    @JvmField val ekycJetAadharNoLabel: TextView = rootView.findViewById(R.id.ekyc_jet_aadhar_no_label)
    @JvmField val ekycJetTilAadharNo: TextInputLayout = rootView.findViewById(R.id.ekyc_jet_til_aadhar_no)
    /**
     * The EditText sits inside the TextInputLayout above. The two are kept separately so callers
     * can reach both the text and the layout around it.
     */
    @JvmField val etJetEnterAadhar: EditText = rootView.findViewById(R.id.et_jet_enter_aadhar)
    @JvmField val ekycJetBtnYes: Button = rootView.findViewById(R.id.ekyc_jet_btn_yes)
    @JvmField val ekycJetBtnNo: Button = rootView.findViewById(R.id.ekyc_jet_btn_no)
    @JvmField val ekycJetVerifiedAadhaarNoLabel: TextView = rootView.findViewById(R.id.ekyc_jet_verified_aadhaar_no_label)
    @JvmField val ekycJetVerifiedAadharNo: TextView = rootView.findViewById(R.id.ekyc_jet_verified_aadhar_no)
    @JvmField val ekycJetViewDashUpload: View = rootView.findViewById(R.id.ekyc_jet_view_dash_upload)
    @JvmField val ekycJetUploadContainer: View = rootView.findViewById(R.id.ekyc_jet_upload_container)
    /**
     * The front, back and PAN upload buttons live in this outer layout, not inside the document
     * cards.
     */
    @JvmField val ekycJetbtnUploadFront: Button = rootView.findViewById(R.id.ekyc_jetbtn_upload_front)
    @JvmField val ekycJetbtnUploadBack: Button = rootView.findViewById(R.id.ekyc_jetbtn_upload_back)
    @JvmField val ekycJetbtnUploadPan: Button = rootView.findViewById(R.id.ekyc_jetbtn_upload_pan)
    /**
     * The cards repeat ids such as ekyc_jetbtn_delete and tv_reason. A lookup from the outer root
     * would always return the first card's view, so each card is bound from its own include view
     * to keep the three apart.
     */
    @JvmField val includeAadharFront: EkycJetAadharDocumentBinding = EkycJetAadharDocumentBinding.bind(rootView.findViewById(R.id.include_aadhar_front))
    @JvmField val includeAadharBack: EkycJetAadharDocumentBinding = EkycJetAadharDocumentBinding.bind(rootView.findViewById(R.id.include_aadhar_back))
    @JvmField val includePan: EkycJetAadharDocumentBinding = EkycJetAadharDocumentBinding.bind(rootView.findViewById(R.id.include_pan))
    /**
     * Typed as CompoundButton, so a Switch, CheckBox or similar view can sit under this id,
     * exposing the checked-state API.
     */
    @JvmField val ekycJetConsentSwitch: CompoundButton = rootView.findViewById(R.id.ekyc_jet_consent_switch)
    @JvmField val tvAadharConsent: TextView = rootView.findViewById(R.id.tv_aadhar_consent)

    /**
     * Returns the outer root, not any document card.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentBinding = FragmentBinding(view)
    }
}
