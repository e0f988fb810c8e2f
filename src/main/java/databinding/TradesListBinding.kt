/*
 * Gathers the trades list screen's views from an inflated root, so its owner can wire the tabs,
 * the sort and filter buttons and the refreshable list. bind looks every child up with
 * requireViewById, so a layout missing any of the six ids throws at binding time.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout

/** The strategy trades list's views: the open/past tabs, the sort and filter buttons and the pull-to-refresh list. */
class TradesListBinding private constructor(
    private val rootView: View,
    val tlTrades: TabLayout,
    val sortAndFilterGroup: View,
    val bgSort: View,
    val bgFilter: View,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerTrades: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Arguments are positional: bgSort and bgFilter share the View type, so swapping their ids
         * would compile and bind the wrong views.
         */
        fun bind(view: View) = TradesListBinding(
            view, view.requireViewById(R.id.tl_trades), view.requireViewById(R.id.sort_and_filter_group),
            view.requireViewById(R.id.bg_sort), view.requireViewById(R.id.bg_filter),
            view.requireViewById(R.id.swipe_refresh), view.requireViewById(R.id.recycler_trades)
        )
    }
}
