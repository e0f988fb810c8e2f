/*
 * Wraps an already inflated sort-and-filter view and looks up its tab strip and its Done and Reset
 * texts once, so callers need not search the tree again.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout

/** View binding of pager_fragment_sort_filter_watchlist.xml. */
class SortFilterBinding private constructor(
    private val rootView: View,
    val tabSortFilter: TabLayout,
    val txtDone: TextView,
    val txtReset: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Lets Java callers write SortFilterBinding.bind(view) instead of going through Companion.
         */
        @JvmStatic
        fun bind(view: View) = SortFilterBinding(
            view, view.findViewById(R.id.tabSortFilter), view.findViewById(R.id.txtDone), view.findViewById(R.id.txtReset)
        )
    }
}
