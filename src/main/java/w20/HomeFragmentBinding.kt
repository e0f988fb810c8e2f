/*
 * Binds the older home layout's root view to its swipe refresh layout and its recycler view, each
 * found once in bind.
 */
package w20

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The older home's views: its sections' list under pull to refresh. */
class HomeFragmentBinding private constructor(
    private val rootView: View,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Both lookups use requireViewById, which throws IllegalArgumentException if either id is
         * missing from the layout.
         */
        fun bind(view: View) = HomeFragmentBinding(view, view.requireViewById(R.id.swipe_refresh), view.requireViewById(R.id.recycler_view))
    }
}
