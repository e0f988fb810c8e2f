/*
 * Holds the research report page's search button, progress bar, report tabs and pager. bind
 * resolves all four from an inflated view, and requireViewById throws if any id is missing.
 */
package fz

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.google.android.material.tabs.TabLayout

/** The research report page: the search button, the progress, the tabs and their pager. */
class FragmentResearchReportBinding private constructor(
    private val rootView: View,
    val filterButton: TextView,
    val progressBar: ProgressBar,
    val tabReports: TabLayout,
    val pager: CustomViewPager
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The lookups are passed in constructor order, so filterButton, progressBar, tabReports
         * and pager must stay in step with their ids.
         */
        fun bind(view: View) = FragmentResearchReportBinding(
            view,
            view.requireViewById(R.id.filter_button),
            view.requireViewById(R.id.progress_bar),
            view.requireViewById(R.id.tab_reports),
            view.requireViewById(R.id.pager)
        )
    }
}
