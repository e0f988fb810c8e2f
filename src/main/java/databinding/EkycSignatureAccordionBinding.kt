/*
 * Binds the signature section's accordion card, preview image, reason text, four action buttons
 * and the container for the drawing surface, each looked up by id once when bind or the public
 * constructor runs.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.views.AccordionCardView

/** The views of layout fragment_ekyc_signature_accordian_view that the signature section reads, found by id. */
class EkycSignatureAccordionBinding(private val rootView: View) : ViewBinding {
    /**
     * The field's type requires the view with this id to be an AccordionCardView or a subclass;
     * otherwise construction fails on the cast.
     */
    @JvmField val signatureAccordion: AccordionCardView = rootView.findViewById(R.id.signature_accordion)
    @JvmField val ivSignatureImage: ImageView = rootView.findViewById(R.id.iv_signature_image)
    @JvmField val tvReason: TextView = rootView.findViewById(R.id.tv_reason)
    @JvmField val btnDrawSignature: Button = rootView.findViewById(R.id.btn_draw_signature)
    @JvmField val btUploadSignature: Button = rootView.findViewById(R.id.bt_upload_signature)
    @JvmField val btRetake: Button = rootView.findViewById(R.id.bt_retake)
    @JvmField val btDelete: Button = rootView.findViewById(R.id.bt_delete)
    @JvmField val signatureViewContainer: View = rootView.findViewById(R.id.signature_view_container)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): EkycSignatureAccordionBinding = EkycSignatureAccordionBinding(view)
    }
}
