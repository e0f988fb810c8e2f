/*
 * Binds the dashboard layout's SwipeRefreshLayout and its RecyclerView from a given root. Because
 * the constructor is private, bind is the only way to create an instance.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The option dashboard's views: its pull-to-refresh and its list. */
class FragmentInstaDashboardBinding private constructor(
    private val rootView: View,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView
) : ViewBinding {

    /**
     * Returns the root passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireNotNull turns a missing id into an IllegalArgumentException whose message names
         * the view. The failure happens at bind time, not when the view is first used.
         */
        fun bind(view: View) = FragmentInstaDashboardBinding(
            view,
            requireNotNull(view.findViewById(R.id.swipeRefresh)) { "Missing view swipeRefresh" },
            requireNotNull(view.findViewById(R.id.recyclerView)) { "Missing view recyclerView" }
        )
    }
}
