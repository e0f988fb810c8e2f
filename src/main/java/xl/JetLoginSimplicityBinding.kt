/*
 * Holds the description text, the download view and the next view of the inflated login-simplicity
 * layout, each looked up by id once in bind. The last two are typed only as View, so callers can
 * use them just as generic views, for example for visibility or clicks.
 */
package xl

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_jet_login_simplicity that the code reads, found by id. */
class JetLoginSimplicityBinding(
    private val rootView: View,
    @JvmField val ekycJetLsDescription: TextView,
    @JvmField val ekycJetLsDownload: View,
    @JvmField val ekycJetBtnNext: View
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): JetLoginSimplicityBinding = JetLoginSimplicityBinding(
            root,
            root.findViewById(R.id.ekyc_jet_ls_description),
            root.findViewById(R.id.ekyc_jet_ls_download),
            root.findViewById(R.id.ekyc_jet_btn_next)
        )
    }
}
