package lazyload

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter

/**
 * Follows a list's scrolling: while [enabled], each time the last row comes into view one more
 * page of the list counts as shown.
 */
class LazyLoadHelper(
    private val enabled: Boolean,
    private val layoutManager: LinearLayoutManager,
    private val adapter: GroupAdapter<*>
) {
    /** How many pages of the list the user has scrolled to. */
    var pagesShown = 1
        private set

    fun scrollListener() = object : RecyclerView.OnScrollListener() {
        private var lastRowVisible = false

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val atEnd = layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1
            if (enabled && dy > 0 && atEnd && !lastRowVisible) {
                pagesShown++
            }
            lastRowVisible = atEnd
        }
    }
}
