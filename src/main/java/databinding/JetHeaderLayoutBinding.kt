/*
 * Binds the header's rounded progress bar and an image view, legItems, found by id under the root
 * in bind. FundamentalSection builds one of these from its ui_event_subjects include, so the
 * lookups search only within that block.
 */
package databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.coreui.roundedprogressbar.RoundedHorizontalProgressBar

/** The views of layout jet_header_layout that the code reads, found by id. */
class JetHeaderLayoutBinding(
    private val rootView: View,
    @JvmField val progressBar: RoundedHorizontalProgressBar,
    @JvmField val legItems: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): JetHeaderLayoutBinding = JetHeaderLayoutBinding(
            root,
            root.findViewById(R.id.progress_bar),
            root.findViewById(R.id.leg_items)
        )
    }
}
