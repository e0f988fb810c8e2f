package xl

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout ekyc_jet_aadhar_document that an Aadhaar section's document card (front, back, PAN) reads, found by id. */
class EkycJetAadharDocumentBinding(private val rootView: View) : ViewBinding {
    /** The card itself (an <include> gives it the include's id). */
    @JvmField val mainContainer: View = rootView
    @JvmField val ekycJetLabelTv: TextView = rootView.findViewById(R.id.ekyc_jet_label_tv)
    @JvmField val ekycJetExtensionTv: TextView = rootView.findViewById(R.id.ekyc_jet_extension_tv)
    @JvmField val ekycJetSampleImage: ImageView = rootView.findViewById(R.id.ekyc_jet_sample_image)
    @JvmField val ekycJetVerifiedAAdharView: View = rootView.findViewById(R.id.ekyc_jet_verified_aadhar_view)
    @JvmField val ekycJetbtnDelete: Button = rootView.findViewById(R.id.ekyc_jetbtn_delete)
    @JvmField val ekycJetbtnRetake: Button = rootView.findViewById(R.id.ekyc_jetbtn_retake)
    @JvmField val tvReason: TextView = rootView.findViewById(R.id.tv_reason)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): EkycJetAadharDocumentBinding = EkycJetAadharDocumentBinding(view)
    }
}
