/*
 * Wraps the margin report's views as typed fields: the fund-allocation text, a spacer, the MTF
 * add-fund link, the pull-to-refresh container and the list.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.tradingreportsui.R

/** The views of layout fragment_margin (the margin report), found by id. */
class MarginBinding(
    private val rootView: View,
    @JvmField val txtFundAllocation: TextView,
    @JvmField val viewSpacing: View,
    @JvmField val tvMtfAddFund: TextView,
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val recyclerView: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View) = MarginBinding(
            root, root.findViewById(R.id.txt_fund_allocation), root.findViewById(R.id.view_spacing),
            root.findViewById(R.id.tv_mtf_add_fund), root.findViewById(R.id.swipe_refresh), root.findViewById(R.id.recycler_view)
        )
    }
}
