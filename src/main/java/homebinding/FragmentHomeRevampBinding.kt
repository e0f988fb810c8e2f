/*
 * Built only through bind, which looks up both child views by id on the given root and keeps that
 * root for getRoot.
 */
package homebinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The home page's views: the pull-to-refresh frame and the list of sections in it. */
class FragmentHomeRevampBinding private constructor(
    private val rootView: View,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireViewById throws if either id is missing, so a wrong layout fails here rather than
         * later.
         */
        fun bind(view: View): FragmentHomeRevampBinding = FragmentHomeRevampBinding(
            view,
            view.requireViewById(R.id.swipe_refresh),
            view.requireViewById(R.id.recycler_view)
        )
    }
}
