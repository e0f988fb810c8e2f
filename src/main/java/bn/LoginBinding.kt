/*
 * Binds the login activity's CoordinatorLayout root, its loader, header layout and header text.
 * The toolbar is bound as an EkycJetHeaderLayoutBinding, so its back button and secondary view are
 * found inside the toolbar view only.
 */
package bn

import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout ekyc_activity_login that the code reads, found by id. */
class LoginBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val loader: View,
    @JvmField val ekycLoginHeaderLyt: View,
    @JvmField val headerText: TextView,
    @JvmField val toolbar: EkycJetHeaderLayoutBinding
) : ViewBinding {
    /**
     * Typed as CoordinatorLayout, which holds because bind casts the root to it.
     */
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): LoginBinding = LoginBinding(
            root as CoordinatorLayout,
            root.findViewById(R.id.loader),
            root.findViewById(R.id.ekyc_login_header_lyt),
            root.findViewById(R.id.header_text),
            EkycJetHeaderLayoutBinding.bind(root.findViewById(R.id.toolbar))
        )
    }
}
