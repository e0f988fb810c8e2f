/*
 * Binds a trade detail layout that was inflated elsewhere. It looks up the refresh container, the
 * rows list and the exit button inside the given view, which it keeps as root.
 */
package m50

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** A trade detail's views: the pull-to-refresh list of its rows and the exit (or cancel) button. */
class FragmentOpenPastTradeDetailBinding private constructor(
    private val rootView: View,
    val swipeToRefresh: SwipeRefreshLayout,
    val recycler: RecyclerView,
    val btnExitOrCancel: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Throws if any of the three ids is missing beneath view.
         */
        fun bind(view: View) = FragmentOpenPastTradeDetailBinding(
            view, view.requireViewById(R.id.insta_detail_refresh), view.requireViewById(R.id.insta_detail_rows),
            view.requireViewById(R.id.insta_detail_exit)
        )
    }
}
