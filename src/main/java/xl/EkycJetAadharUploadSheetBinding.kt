/*
 * Gives typed access to the Aadhaar sample sheet's controls, labels and image, all resolved from
 * the given root when the object is built.
 */
package xl

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout ekyc_jet_aadhar_upload_sample_sheet that the code reads, found by id. */
class EkycJetAadharUploadSheetBinding(private val rootView: View) : ViewBinding {
    /**
     * The three controls are typed as plain View, so any view class is accepted under these ids.
     * Only View members, such as click listeners and visibility, are reachable without a cast.
     */
    @JvmField val closeButton: View = rootView.findViewById(R.id.close_button)
    @JvmField val showFrontButton: View = rootView.findViewById(R.id.show_front_button)
    @JvmField val otherDetailsButton: View = rootView.findViewById(R.id.other_details_button)
    @JvmField val titleLabel: TextView = rootView.findViewById(R.id.title_label)
    @JvmField val ekycJetUploadAadharSubLabel: TextView = rootView.findViewById(R.id.ekyc_jet_upload_aadhar_sub_label)
    @JvmField val sampleImage: ImageView = rootView.findViewById(R.id.sample_image)

    /**
     * Returns the root passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): EkycJetAadharUploadSheetBinding = EkycJetAadharUploadSheetBinding(root)
    }
}
