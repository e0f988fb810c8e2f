/*
 * Gathers from an inflated view the sheet's tab strip, the frame that holds the current tab's
 * page, and the Reset and Done texts.
 */
package fd0

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout

/** View binding of pager_fragment_sort_filter.xml: the sheet's tabs, the page shown, Reset and Done. */
class PagerFragmentSortFilterBinding private constructor(
    private val rootView: View,
    val tabSortFilter: TabLayout,
    val flBottomSheet: FrameLayout,
    val txtReset: TextView,
    val txtDone: TextView
) : ViewBinding {

    /**
     * Returns the view handed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Static for Java callers; each child is looked up by its id on the root.
         */
        @JvmStatic
        fun bind(view: View) = PagerFragmentSortFilterBinding(
            view, view.findViewById(R.id.tabSortFilter), view.findViewById(R.id.flBottomSheet),
            view.findViewById(R.id.txtReset), view.findViewById(R.id.txtDone)
        )
    }
}
