/*
 * Collects the PAN step's views: a header binding, the PAN and date-of-birth inputs, a wrong-PAN
 * action, a cancel icon, and a KRA consent block. It also covers a PAN upload row whose view and
 * delete actions are TextViews, a reason text, a final consent checkbox and the verify button.
 * bind resolves every id once under the given root, and Java code reads the results as plain
 * fields through @JvmField.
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

/** The views of layout fragment_jet_verifypan (the older PAN step) that the code reads, found by id. */
class FragmentJetVerifypanBinding(
    private val rootView: View,
    @JvmField val jetHeader: JetLayoutHeaderBinding,
    @JvmField val textInputLayoutVerifypan: TextInputLayout,
    @JvmField val etJetEnterPan: EditText,
    @JvmField val etJetEnterDOB: EditText,
    @JvmField val tvbuttonWrongPan: TextView,
    @JvmField val ivCancelPan: ImageView,
    @JvmField val tillKraConsent: View,
    @JvmField val cbKraConsent: CheckBox,
    @JvmField val tvShowKraAdd: TextView,
    @JvmField val tvPanGuide: TextView,
    @JvmField val btUploadpan: Button,
    @JvmField val tvFileUpload: TextView,
    @JvmField val btViewPan: TextView,
    @JvmField val btDeletePan: TextView,
    @JvmField val tvReason: TextView,
    @JvmField val tillConsent: View,
    @JvmField val cbConsent: CheckBox,
    @JvmField val btVerifypan: Button
) : ViewBinding {
    /**
     * Returns the root given to bind.
     */
    override fun getRoot(): View = rootView

    /**
     * The caller inflates fragment_jet_verifypan and passes its root to bind.
     */
    companion object {
        /**
         * Values fill constructor parameters by position, and each findViewById takes its type
         * from that parameter. This is why btViewPan and btDeletePan are read as TextViews while
         * btUploadpan is a Button. The header binding is built from the view with id jet_header,
         * and etJetEnterDOB comes from et_jet_enter_DOB.
         */
        @JvmStatic
        fun bind(root: View): FragmentJetVerifypanBinding = FragmentJetVerifypanBinding(
            root,
            JetLayoutHeaderBinding.bind(root.findViewById(R.id.jet_header)),
            root.findViewById(R.id.text_input_layout_verifypan),
            root.findViewById(R.id.et_jet_enter_pan),
            root.findViewById(R.id.et_jet_enter_DOB),
            root.findViewById(R.id.tvbutton_wrong_pan),
            root.findViewById(R.id.iv_cancel_pan),
            root.findViewById(R.id.till_kra_consent),
            root.findViewById(R.id.cb_kra_consent),
            root.findViewById(R.id.tv_show_kra_add),
            root.findViewById(R.id.tv_pan_guide),
            root.findViewById(R.id.bt_uploadpan),
            root.findViewById(R.id.tv_file_upload),
            root.findViewById(R.id.bt_view_pan),
            root.findViewById(R.id.bt_delete_pan),
            root.findViewById(R.id.tv_reason),
            root.findViewById(R.id.till_consent),
            root.findViewById(R.id.cb_consent),
            root.findViewById(R.id.bt_verifypan)
        )
    }
}
