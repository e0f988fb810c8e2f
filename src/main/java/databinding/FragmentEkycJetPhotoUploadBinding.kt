/*
 * Binds the live-photo section's accordion card, capture button, scroll area, photo preview,
 * delete icon and reason text. Each is found by id once, when the object is constructed through
 * bind or the public constructor.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.views.AccordionCardView

/** The views of layout fragment_ekyc_live_photo_accordian_view that the live photo section reads, found by id. */
class FragmentEkycJetPhotoUploadBinding(private val rootView: View) : ViewBinding {
    /**
     * The card must be an AccordionCardView or a subclass, or the cast to the typed property fails
     * during construction.
     */
    @JvmField val cardLivePhoto: AccordionCardView = rootView.findViewById(R.id.card_live_photo)
    @JvmField val btnTakePhoto: Button = rootView.findViewById(R.id.btn_take_photo)
    @JvmField val scrollViewLivePhoto: View = rootView.findViewById(R.id.scroll_view_live_photo)
    @JvmField val ivLivePhoto: ImageView = rootView.findViewById(R.id.iv_live_photo)
    /**
     * ivLivePhoto and ivLivePhotoDelete are both ImageViews, so an id mix-up between them would
     * still bind without error.
     */
    @JvmField val ivLivePhotoDelete: ImageView = rootView.findViewById(R.id.iv_live_photo_delete)
    @JvmField val tvReason: TextView = rootView.findViewById(R.id.tv_reason)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentEkycJetPhotoUploadBinding = FragmentEkycJetPhotoUploadBinding(view)
    }
}
