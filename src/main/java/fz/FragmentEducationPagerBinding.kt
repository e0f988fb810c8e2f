/*
 * Holds the tab strip and pager of an inflated layout. bind looks both up with requireViewById, so
 * a missing id throws at once; connecting the tabs to the pager is left to the caller.
 */
package fz

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.google.android.material.tabs.TabLayout

/** The views of fragment_education_pager: the tabs (indicator) and their pager. */
class FragmentEducationPagerBinding private constructor(private val rootView: View, val indicator: TabLayout, val pager: CustomViewPager) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentEducationPagerBinding(view, view.requireViewById(R.id.indicator), view.requireViewById(R.id.pager))
    }
}
