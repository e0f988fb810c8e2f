/*
 * Exposes the scheme bottom sheet's list and close icon. The constructor is public, so views can
 * be passed in directly, and @JvmField makes them plain fields for Java callers.
 */
package databinding

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout ekyc_jet_brokerage_scheme_bottom_sheet, found by id. */
class EkycJetBrokerageSchemeBottomSheetBinding(
    private val rootView: View,
    @JvmField val schemeRecyclerView: RecyclerView,
    @JvmField val closeButton: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): EkycJetBrokerageSchemeBottomSheetBinding = EkycJetBrokerageSchemeBottomSheetBinding(
            root,
            root.findViewById(R.id.scheme_recycler_view),
            root.findViewById(R.id.close_button)
        )
    }
}
