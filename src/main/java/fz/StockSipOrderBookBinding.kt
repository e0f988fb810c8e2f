/*
 * Holds the stock SIP book's refresh layout, its list and its progress bar. bind finds all three
 * with requireViewById and throws if any id is missing.
 */
package fz

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The stock SIP book's views: the pull-to-refresh list and its progress bar. */
class StockSipOrderBookBinding private constructor(
    private val rootView: View,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView,
    val progressBar: ProgressBar
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = StockSipOrderBookBinding(
            view, view.requireViewById(R.id.swipe_refresh), view.requireViewById(R.id.recycler_view), view.requireViewById(R.id.progress_bar)
        )
    }
}
