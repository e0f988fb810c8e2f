package fd0

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_portfolio_day_1.xml as the mutual fund holdings page uses it: the summary line and the fund types' tabs over the list. */
class FragmentPortfolioDay1Binding private constructor(
    private val rootView: View,
    val swipeRefresh: SwipeRefreshLayout,
    val tabs: Tabs,
    val summary: TextView,
    val recyclerView: RecyclerView,
    val progressBar: ProgressBar
) : ViewBinding {

    /** The header holding the tabs. */
    class Tabs(val root: View, val tabLayout: TabLayout)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentPortfolioDay1Binding {
            val header = view.findViewById<View>(R.id.assetHeader)
            return FragmentPortfolioDay1Binding(
                view, view.findViewById(R.id.swipeRefresh), Tabs(header, header.findViewById(R.id.tabLayout)),
                header.findViewById(R.id.pf_title), view.findViewById(R.id.recyclerView), view.findViewById(R.id.progressBar)
            )
        }
    }
}
