package xl

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout esign_emudra_info_dialog that the e-sign info dialog reads, found by id. */
class EsignEmudhraInfoBinding(private val rootView: View) : ViewBinding {
    @JvmField val btnClose: Button = rootView.findViewById(R.id.btn_close)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): EsignEmudhraInfoBinding = EsignEmudhraInfoBinding(view)
    }
}
