/*
 * Gives typed access to the upload sheet's title, close icon, photo, placeholder, capture buttons
 * and preview actions. bind resolves every id from one root and passes the views to the
 * constructor in parameter order.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout ekyc_jet_pan_upload_sheet that the upload sheet reads, found by id. */
class EkycJetPanAadharBinding(
    private val rootView: View,
    @JvmField val title: TextView,
    @JvmField val ekycJetDobSheetIcClose: ImageView,
    @JvmField val photo: ImageView,
    @JvmField val placeholder: LinearLayout,
    @JvmField val ekycJetbtnPhoto: Button,
    @JvmField val ekycJetbtnGallery: Button,
    @JvmField val previewHolder: LinearLayout,
    @JvmField val ekycJetbtnRetake: Button,
    @JvmField val ekycJetbtnDelete: Button,
    @JvmField val ekycJetbtnProceed: Button
) : ViewBinding {
    /**
     * Returns the root that bind received.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The placeholder and preview_holder ids must be LinearLayout or a subclass, or the cast
         * fails. Because many arguments share a type, reordering lines here would compile and
         * silently mismatch fields.
         */
        @JvmStatic
        fun bind(root: View): EkycJetPanAadharBinding = EkycJetPanAadharBinding(
            root,
            root.findViewById(R.id.title),
            root.findViewById(R.id.ekyc_jet_dob_sheet_ic_close),
            root.findViewById(R.id.photo),
            root.findViewById(R.id.placeholder),
            root.findViewById(R.id.ekyc_jetbtn_photo),
            root.findViewById(R.id.ekyc_jetbtn_gallery),
            root.findViewById(R.id.preview_holder),
            root.findViewById(R.id.ekyc_jetbtn_retake),
            root.findViewById(R.id.ekyc_jetbtn_delete),
            root.findViewById(R.id.ekyc_jetbtn_proceed)
        )
    }
}
