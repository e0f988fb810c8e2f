/*
 * Exposes the more-info screen's pager and the tab row beside it, found once under the view given
 * to bind.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.quote.R
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_more_info_pager.xml. */
class MoreInfoPagerBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Typed as CustomViewPager, so the layout's pager element must be that class for the lookup to
     * match.
     */
    val pager: CustomViewPager = rootView.findViewById(R.id.pager)
    val tabSegment: TabLayout = rootView.findViewById(R.id.tabSegment)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = MoreInfoPagerBinding(view)
    }
}
