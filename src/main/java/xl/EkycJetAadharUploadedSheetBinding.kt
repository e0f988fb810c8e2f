/*
 * Gives typed access to the views of the sheet shown after Aadhaar images are uploaded. All
 * lookups run once, in declaration order, when the object is built.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout ekyc_jet_aadhar_uploaded_sheet that the code reads, found by id. */
class EkycJetAadharUploadedSheetBinding(private val rootView: View) : ViewBinding {
    @JvmField val closeButton: View = rootView.findViewById(R.id.close_button)
    @JvmField val proceedButton: Button = rootView.findViewById(R.id.proceed_button)
    @JvmField val titleLabel: TextView = rootView.findViewById(R.id.title_label)
    @JvmField val ekycJetUploadAadharSubLabel: TextView = rootView.findViewById(R.id.ekyc_jet_upload_aadhar_sub_label)
    @JvmField val sampleImage: ImageView = rootView.findViewById(R.id.sample_image)
    /**
     * The front and back groups and their labels are kept as plain View. Callers can change
     * visibility or listeners, but need a cast for anything type-specific.
     */
    @JvmField val groupAadhaarFront: View = rootView.findViewById(R.id.group_aadhaar_front)
    @JvmField val groupAadhaarBack: View = rootView.findViewById(R.id.group_aadhaar_back)
    @JvmField val ekycJetUpFrontLabel: View = rootView.findViewById(R.id.ekyc_jet_up_front_label)
    @JvmField val ekycJetUpBackLabel: View = rootView.findViewById(R.id.ekyc_jet_up_back_label)

    /**
     * Returns the root passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): EkycJetAadharUploadedSheetBinding = EkycJetAadharUploadedSheetBinding(root)
    }
}
