package xl

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_congratulation_funds that the older congratulations step reads, found by id. */
class SchemeDetail(
    private val rootView: View,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val btSkip: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): SchemeDetail = SchemeDetail(
            root,
            root.findViewById(R.id.recycler_view),
            root.findViewById(R.id.bt_skip)
        )
    }
}
