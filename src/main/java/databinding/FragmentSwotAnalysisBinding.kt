/*
 * Wraps a root view and finds its list and its pull-to-refresh container when bind constructs the
 * binding. @JvmStatic lets Java callers call bind on the class itself rather than through the
 * companion.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.quote.R

/** View binding of fragment_swot_analysis.xml. */
class FragmentSwotAnalysisBinding private constructor(private val rootView: View) : ViewBinding {
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentSwotAnalysisBinding(view)
    }
}
