package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_portfolio_day_1.xml as the alternate asset page uses it: the totals and kinds' tabs over the list. */
class AlternateAssetBinding private constructor(
    private val rootView: View,
    val swipeRefresh: SwipeRefreshLayout,
    val header: Header,
    val recyclerView: RecyclerView
) : ViewBinding {

    /** The totals row and the kinds' tabs. */
    class Header(val root: View, val overview: View, val tabLayout: TabLayout)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): AlternateAssetBinding {
            val header = view.findViewById<View>(R.id.assetHeader)
            return AlternateAssetBinding(
                view, view.findViewById(R.id.swipeRefresh), Header(header, header.findViewById(R.id.pf_overview), header.findViewById(R.id.tabLayout)),
                view.findViewById(R.id.recyclerView)
            )
        }
    }
}
