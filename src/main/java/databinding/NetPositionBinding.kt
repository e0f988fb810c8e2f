/*
 * Binds the positions report: the tab row, the MTM summary block, the consolidated-report
 * checkbox, the square-off-all link, pull-to-refresh, the list and a progress bar. The summary
 * block is bound as a nested MtmBplBinding, so its fields are reached through lyMtmBpl.
 */
package databinding

import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.tradingreportsui.R
import com.google.android.material.tabs.TabLayout

/** The views of layout fragment_net_position (the positions report), found by id. */
class NetPositionBinding(
    private val rootView: View,
    @JvmField val tabLayout: TabLayout,
    @JvmField val lyMtmBpl: MtmBplBinding,
    @JvmField val cbConsolidatedReport: CheckBox,
    @JvmField val txtSquareOffAll: TextView,
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val progressBar: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * MtmBplBinding.bind is handed the ly_mtm_bpl view, so the summary's ids are searched only
         * inside that include, not across the whole report. Static and public for Java callers.
         */
        @JvmStatic
        fun bind(root: View) = NetPositionBinding(
            root, root.findViewById(R.id.tab_layout), MtmBplBinding.bind(root.findViewById(R.id.ly_mtm_bpl)),
            root.findViewById(R.id.cb_consolidated_report), root.findViewById(R.id.txt_square_off_all),
            root.findViewById(R.id.swipe_refresh), root.findViewById(R.id.recycler_view), root.findViewById(R.id.progress_bar)
        )
    }
}
