package fd0

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_portfolio_day_1.xml as the equity holdings page uses it: the totals and the All/Gainers/Losers tabs over the list. */
class EquityBinding private constructor(
    private val rootView: View,
    val swipeRefresh: SwipeRefreshLayout,
    val header: Header,
    val recycler: RecyclerView,
    val progressBar: ProgressBar
) : ViewBinding {

    /** The totals row (invested and day's gain on the left, current value and gain on the right) and the tabs. */
    class Header(val root: View, val title: TextView, val subtitle: TextView, val value: TextView, val change: TextView, val tabs: TabLayout)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): EquityBinding {
            val header = view.findViewById<View>(R.id.assetHeader)
            return EquityBinding(
                view, view.findViewById(R.id.swipeRefresh),
                Header(header, header.findViewById(R.id.pf_title), header.findViewById(R.id.pf_subtitle), header.findViewById(R.id.pf_value),
                    header.findViewById(R.id.pf_change), header.findViewById(R.id.tabLayout)),
                view.findViewById(R.id.recyclerView), view.findViewById(R.id.progressBar)
            )
        }
    }
}
