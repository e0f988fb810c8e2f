package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout dialog_jet_other_options_upload that the other-options dialog reads, found by id. */
class JetOtherOptionsUploadBinding(private val rootView: View) : ViewBinding {
    @JvmField val tvMessage: TextView = rootView.findViewById(R.id.tv_message)
    @JvmField val btnAction: Button = rootView.findViewById(R.id.btn_action)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): JetOtherOptionsUploadBinding = JetOtherOptionsUploadBinding(view)
    }
}
