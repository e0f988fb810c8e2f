/*
 * Gathers the equity markets screen's views: two tab rows, a spinner, a last-updated line, an
 * about box and a pull-to-refresh list. bind looks each one up by id once. The about box is found
 * first and its text is then looked up inside that box, so the text id is resolved only within it.
 */
package b70

import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout

/** The views of layout market_fragment_market_equity that the equity markets screen reads, found by id. */
class JetFundTransferView private constructor(
    private val rootView: View,
    val tabEquity: TabLayout,
    val tabSecond: TabLayout,
    val spinnerThird: Spinner,
    val llLastUpdated: LinearLayout,
    val lastUpdatedText: TextView,
    val readMoreContainer: ReadMore,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    /** The included "about" box. */
    class ReadMore(val root: View, val readMoreText: TextView)

    companion object {
        @JvmStatic
        fun bind(root: View): JetFundTransferView {
            // The layout must contain read_more_container, because the next lookup runs on this
            // result.
            val readMore = root.findViewById<View>(R.id.read_more_container)
            // The arguments follow the constructor's order, so a new view must be added in the
            // same place in both.
            return JetFundTransferView(
                root,
                root.findViewById(R.id.tab_equity),
                root.findViewById(R.id.tab_second),
                root.findViewById(R.id.spinner_third),
                root.findViewById(R.id.ll_last_updated),
                root.findViewById(R.id.last_updated_text),
                ReadMore(readMore, readMore.findViewById(R.id.read_more_text)),
                root.findViewById(R.id.swipe_refresh),
                root.findViewById(R.id.recycler_view),
            )
        }
    }
}
