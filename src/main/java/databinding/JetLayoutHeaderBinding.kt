package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout jet_layout_header (an older step's icon, title and arrows) that the code reads, found by id. */
class JetLayoutHeaderBinding(
    private val rootView: View,
    @JvmField val ivIcon: ImageView,
    @JvmField val tvHeader: TextView,
    @JvmField val tvDescription: TextView,
    @JvmField val ivArrowForward: ImageView,
    @JvmField val ivArrowBack: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): JetLayoutHeaderBinding = JetLayoutHeaderBinding(
            root,
            root.findViewById(R.id.iv_icon),
            root.findViewById(R.id.tv_header),
            root.findViewById(R.id.tv_description),
            root.findViewById(R.id.iv_arrow_forward),
            root.findViewById(R.id.iv_arrow_back)
        )
    }
}
