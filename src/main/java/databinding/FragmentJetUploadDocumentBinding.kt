/*
 * Binds the document-upload step: a shared header, a preview image, an uploaded-file label, view
 * and delete icons, an error text, and the upload and next buttons. bind resolves each id once
 * from the given root into @JvmField fields. The header is a nested binding reached through
 * headerLayout.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_jet_upload_photo (the older documents step) that the code reads, found by id. */
class FragmentJetUploadDocumentBinding(
    private val rootView: View,
    @JvmField val headerLayout: JetLayoutHeaderBinding,
    @JvmField val ivPreviewupload: ImageView,
    @JvmField val tvFileUpload: TextView,
    @JvmField val ivView: ImageView,
    @JvmField val ivDelete: ImageView,
    @JvmField val tvErrorMessage: TextView,
    @JvmField val btUploadPhoto: Button,
    @JvmField val btNext: Button
) : ViewBinding {
    /**
     * Returns the root passed to bind.
     */
    override fun getRoot(): View = rootView

    /**
     * The caller inflates fragment_jet_upload_photo and hands its root to bind.
     */
    companion object {
        /**
         * The arguments follow the constructor's order, and each lookup takes its view type from
         * the parameter it fills. The header binding is built from the view with id header_layout.
         */
        @JvmStatic
        fun bind(root: View): FragmentJetUploadDocumentBinding = FragmentJetUploadDocumentBinding(
            root,
            JetLayoutHeaderBinding.bind(root.findViewById(R.id.header_layout)),
            root.findViewById(R.id.iv_previewupload),
            root.findViewById(R.id.tv_file_upload),
            root.findViewById(R.id.iv_view),
            root.findViewById(R.id.iv_delete),
            root.findViewById(R.id.tv_error_message),
            root.findViewById(R.id.bt_upload_photo),
            root.findViewById(R.id.bt_next)
        )
    }
}
