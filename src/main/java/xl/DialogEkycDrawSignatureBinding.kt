/*
 * Looks up the signature pad sheet's views once at construction and exposes them as typed fields.
 * The view with id signature_view must be the app's SignatureView class, or construction fails
 * with a cast error.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.calrirex.jetapp.signature.captureSign.SignatureView

/** The views of layout dialog_ekyc_draw_signature that the signature pad sheet reads, found by id. */
class DialogEkycDrawSignatureBinding(private val rootView: View) : ViewBinding {
    @JvmField val signatureView: SignatureView = rootView.findViewById(R.id.signature_view)
    @JvmField val ivSignatureClose: ImageView = rootView.findViewById(R.id.iv_signature_close)
    @JvmField val btDelete: Button = rootView.findViewById(R.id.bt_delete)
    @JvmField val btRetake: Button = rootView.findViewById(R.id.bt_retake)
    @JvmField val btnProceed: Button = rootView.findViewById(R.id.btn_proceed)

    /**
     * Returns the view passed to bind or the constructor.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): DialogEkycDrawSignatureBinding = DialogEkycDrawSignatureBinding(view)
    }
}
