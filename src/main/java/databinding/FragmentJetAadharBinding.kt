/*
 * Collects the Aadhaar step's views. These are a shared header, the Aadhaar number input, a yes/no
 * choice with one panel per answer, and three upload rows: front, back and PAN. Each upload row
 * has an upload button, a group, view and delete icons, and a reason text. The step ends with a
 * consent checkbox and an e-sign button. bind resolves every id once under one root and stores the
 * results in @JvmField fields, which Java code reads as plain fields with no getters. The header
 * is a nested binding, so its views are reached through headerLayout rather than directly.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputLayout

/** The views of layout fragment_jet_aadhar (the older Aadhaar step) that the code reads, found by id. */
class FragmentJetAadharBinding(
    private val rootView: View,
    @JvmField val headerLayout: JetLayoutHeaderBinding,
    @JvmField val tilAadharNumber: TextInputLayout,
    @JvmField val etAadharNumber: EditText,
    @JvmField val tvLabel: TextView,
    @JvmField val lnrYesNoContainer: View,
    @JvmField val btnAadharYes: Button,
    @JvmField val btnAadharNo: Button,
    @JvmField val linearYesView: View,
    @JvmField val ivViewYes: ImageView,
    @JvmField val ivDeleteYes: ImageView,
    @JvmField val txtYesReason: TextView,
    @JvmField val linearNoView: View,
    @JvmField val btnFrontUpload: Button,
    @JvmField val frontGroup: View,
    @JvmField val ivViewFront: ImageView,
    @JvmField val ivDeleteFront: ImageView,
    @JvmField val txtFrontReason: TextView,
    @JvmField val btnBackUpload: Button,
    @JvmField val backGroup: View,
    @JvmField val ivViewBack: ImageView,
    @JvmField val ivDeleteBack: ImageView,
    @JvmField val txtBackReason: TextView,
    @JvmField val consPan: View,
    @JvmField val btnPanUpload: Button,
    @JvmField val panGroup: View,
    @JvmField val ivViewPan: ImageView,
    @JvmField val ivDeletePan: ImageView,
    @JvmField val txtPanReason: TextView,
    @JvmField val cbConsent: CheckBox,
    @JvmField val tvAadharConsent: TextView,
    @JvmField val btnAadharEsign: Button
) : ViewBinding {
    /**
     * Returns the root given to bind, which contains the header and every other bound view.
     */
    override fun getRoot(): View = rootView

    /**
     * bind is the only factory. The caller supplies an already inflated fragment_jet_aadhar root.
     */
    companion object {
        /**
         * Arguments are positional and follow the constructor's parameter order, one id per field.
         * Each findViewById infers its view type from the parameter in that position. Adding,
         * removing or reordering a view therefore means changing the constructor and this call
         * together. JetLayoutHeaderBinding.bind receives the view found by header_layout, not the
         * whole root.
         */
        @JvmStatic
        fun bind(root: View): FragmentJetAadharBinding = FragmentJetAadharBinding(
            root,
            JetLayoutHeaderBinding.bind(root.findViewById(R.id.header_layout)),
            root.findViewById(R.id.til_aadhar_number),
            root.findViewById(R.id.et_aadhar_number),
            root.findViewById(R.id.tv_label),
            root.findViewById(R.id.lnr_yes_no_container),
            root.findViewById(R.id.btn_aadhar_yes),
            root.findViewById(R.id.btn_aadhar_no),
            root.findViewById(R.id.linear_yes_view),
            root.findViewById(R.id.iv_view_yes),
            root.findViewById(R.id.iv_delete_yes),
            root.findViewById(R.id.txt_yes_reason),
            root.findViewById(R.id.linear_no_view),
            root.findViewById(R.id.btn_front_upload),
            root.findViewById(R.id.front_group),
            root.findViewById(R.id.iv_view_front),
            root.findViewById(R.id.iv_delete_front),
            root.findViewById(R.id.txt_front_reason),
            root.findViewById(R.id.btn_back_upload),
            root.findViewById(R.id.back_group),
            root.findViewById(R.id.iv_view_back),
            root.findViewById(R.id.iv_delete_back),
            root.findViewById(R.id.txt_back_reason),
            root.findViewById(R.id.cons_pan),
            root.findViewById(R.id.btn_pan_upload),
            root.findViewById(R.id.pan_group),
            root.findViewById(R.id.iv_view_pan),
            root.findViewById(R.id.iv_delete_pan),
            root.findViewById(R.id.txt_pan_reason),
            root.findViewById(R.id.cb_consent),
            root.findViewById(R.id.tv_aadhar_consent),
            root.findViewById(R.id.btn_aadhar_esign)
        )
    }
}
