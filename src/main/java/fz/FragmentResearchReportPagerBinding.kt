/*
 * Holds a report tab's segment tabs and pager from an inflated view. bind finds both through
 * requireViewById, which throws on a missing id; this binding does not connect them.
 */
package fz

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.google.android.material.tabs.TabLayout

/** A research report tab: its filter tabs and their pager. */
class FragmentResearchReportPagerBinding private constructor(
    private val rootView: View,
    val tabSegment: TabLayout,
    val pager: CustomViewPager
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentResearchReportPagerBinding(view, view.requireViewById(R.id.tab_segment), view.requireViewById(R.id.pager))
    }
}
