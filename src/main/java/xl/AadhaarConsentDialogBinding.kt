package xl

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout aadhaar_consent_dialog that the Aadhaar consent dialog reads, found by id. */
class AadhaarConsentDialogBinding(private val rootView: View) : ViewBinding {
    @JvmField val tvConsentText: TextView = rootView.findViewById(R.id.tv_consent_text)
    @JvmField val btnClose: Button = rootView.findViewById(R.id.btn_close)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): AadhaarConsentDialogBinding = AadhaarConsentDialogBinding(view)
    }
}
