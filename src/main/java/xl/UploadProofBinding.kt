/*
 * Exposes the bank proof sheet's views: the proof list, the close icon, the delete, gallery,
 * photo, proceed and retake buttons, the proof image, the preview and upload-options containers,
 * and the bank proof input layout. bind resolves all eleven by id once under the inflated root,
 * and getRoot returns that root.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputLayout

/** The views of layout ekyc_jet_revamp_upload_bank_proot_sheet that the bank proof sheet reads, found by id. */
class UploadProofBinding(
    private val rootView: View,
    @JvmField val bankProofRv: RecyclerView,
    @JvmField val ekycClose: ImageView,
    @JvmField val ekycJetbtnDelete: Button,
    @JvmField val ekycJetbtnGallery: Button,
    @JvmField val ekycJetbtnPhoto: Button,
    @JvmField val ekycJetbtnProceed: Button,
    @JvmField val ekycJetbtnRetake: Button,
    @JvmField val ivProofImage: ImageView,
    @JvmField val llImagePreview: LinearLayout,
    @JvmField val llUploadOptions: LinearLayout,
    @JvmField val tvBankproof: TextInputLayout
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * tvBankproof is bound as a TextInputLayout, not a TextView. The two LinearLayouts each
         * wrap a group of views, the image preview and the upload options, so a whole group can be
         * shown or hidden through one view.
         */
        @JvmStatic
        fun bind(root: View): UploadProofBinding = UploadProofBinding(
            root,
            root.findViewById(R.id.bank_proof_rv),
            root.findViewById(R.id.ekyc_close),
            root.findViewById(R.id.ekyc_jetbtn_delete),
            root.findViewById(R.id.ekyc_jetbtn_gallery),
            root.findViewById(R.id.ekyc_jetbtn_photo),
            root.findViewById(R.id.ekyc_jetbtn_proceed),
            root.findViewById(R.id.ekyc_jetbtn_retake),
            root.findViewById(R.id.iv_proof_image),
            root.findViewById(R.id.ll_image_preview),
            root.findViewById(R.id.ll_upload_options),
            root.findViewById(R.id.tv_bankproof)
        )
    }
}
