/*
 * Wraps an inflated Aadhaar upload sheet and looks up each child view it needs once, while the
 * object is built, so callers use typed fields instead of repeated findViewById calls. Callers can
 * construct it directly or call bind; both search the given root and its descendants.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout ekyc_jet_aadhar_upload_sheet that the Aadhaar upload sheet reads, found by id. */
class AadharUploadSheetBinding(private val rootView: View) : ViewBinding {
    /**
     * Fields are initialised top to bottom during construction, so every id below must be present
     * in the tree passed in. A missing id or a view of another class makes construction throw.
     * Later changes to the tree do not refresh these references.
     */
    @JvmField val ekycJetClose: ImageView = rootView.findViewById(R.id.ekyc_jet_close)
    @JvmField val ekycJetUploadLayout: View = rootView.findViewById(R.id.ekyc_jet_upload_layout)
    @JvmField val ekycJetUploadAadharLabel: TextView = rootView.findViewById(R.id.ekyc_jet_upload_aadhar_label)
    @JvmField val ekycJetUploadAadharSubLabel: TextView = rootView.findViewById(R.id.ekyc_jet_upload_aadhar_sub_label)
    @JvmField val ekycJetUploadImage: ImageView = rootView.findViewById(R.id.ekyc_jet_upload_image)
    @JvmField val ekycJetbtnPhoto: Button = rootView.findViewById(R.id.ekyc_jetbtn_photo)
    @JvmField val ekycJetbtnGallery: Button = rootView.findViewById(R.id.ekyc_jetbtn_gallery)
    @JvmField val ekycJetPreviewLayout: View = rootView.findViewById(R.id.ekyc_jet_preview_layout)
    @JvmField val ekycJetbtnRetake: Button = rootView.findViewById(R.id.ekyc_jetbtn_retake)
    @JvmField val ekycJetbtnDelete: Button = rootView.findViewById(R.id.ekyc_jetbtn_delete)
    @JvmField val ekycJetbtnProceed: Button = rootView.findViewById(R.id.ekyc_jetbtn_proceed)

    /**
     * Returns the very view handed to bind or the constructor.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): AadharUploadSheetBinding = AadharUploadSheetBinding(view)
    }
}
