/*
 * Binds the PAN step's views. The entry views are the PAN and date-of-birth fields in their
 * TextInputLayouts, the name and seed message texts, the upload button and the reject reason. The
 * uploaded-PAN container holds the uploaded PAN and date texts with retake and delete buttons.
 * There is also the verified view with its icon and label, and the proceed button. The constructor
 * is public, and @JvmField exposes each view as a Java field with no getter.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_jet_pancard that the PAN step reads, found by id. */
class EkycJetPanBinding(
    private val rootView: View,
    @JvmField val ekycJetPanContainer: LinearLayout,
    @JvmField val tilPanNumber: TextInputLayout,
    @JvmField val etJetEnterPan: TextInputEditText,
    @JvmField val ekycPanName: TextView,
    @JvmField val ekycSeedMsg: TextView,
    @JvmField val tilDbNumber: TextInputLayout,
    @JvmField val etJetEnterDOB: TextInputEditText,
    @JvmField val btUploadpan: Button,
    @JvmField val ekycRejectReason: TextView,
    @JvmField val ekycJetUploadedPanContainer: LinearLayout,
    @JvmField val uploadedPanText: TextView,
    @JvmField val uploadedDobText: TextView,
    @JvmField val ekycJetbtnRetake: Button,
    @JvmField val ekycJetbtnDelete: Button,
    @JvmField val ekycJetVerifiedPanView: LinearLayout,
    @JvmField val ekycJetPanIvVerified: ImageView,
    @JvmField val verifyPanLabel: TextView,
    @JvmField val btnProceed: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Arguments are positional and must match the constructor, where several neighbours share
         * a type, such as the two TextInputLayouts or the retake and delete buttons. A swap would
         * compile but bind the wrong view. findViewById returns null for a missing id instead of
         * throwing.
         */
        @JvmStatic
        fun bind(root: View): EkycJetPanBinding = EkycJetPanBinding(
            root,
            root.findViewById(R.id.ekyc_jet_pan_container),
            root.findViewById(R.id.til_pan_number),
            root.findViewById(R.id.et_jet_enter_pan),
            root.findViewById(R.id.ekyc_pan_name),
            root.findViewById(R.id.ekyc_seed_msg),
            root.findViewById(R.id.til_db_number),
            root.findViewById(R.id.et_jet_enter_dob),
            root.findViewById(R.id.bt_uploadpan),
            root.findViewById(R.id.ekyc_reject_reason),
            root.findViewById(R.id.ekyc_jet_uploaded_pan_container),
            root.findViewById(R.id.uploaded_pan_text),
            root.findViewById(R.id.uploaded_dob_text),
            root.findViewById(R.id.ekyc_jetbtn_retake),
            root.findViewById(R.id.ekyc_jetbtn_delete),
            root.findViewById(R.id.ekyc_jet_verified_pan_view),
            root.findViewById(R.id.ekyc_jet_pan_iv_verified),
            root.findViewById(R.id.verify_pan_label),
            root.findViewById(R.id.btn_proceed)
        )
    }
}
