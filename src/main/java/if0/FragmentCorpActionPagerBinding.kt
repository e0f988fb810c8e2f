/*
 * Wraps an inflated corporate-action pager view. bind finds the pager, its tab strip and a
 * progress bar once, at construction, and getRoot returns the view given to bind.
 */
package if0

import android.view.View
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.quote.R
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_corp_action_pager.xml. */
class FragmentCorpActionPagerBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * A CustomViewPager from the options UI module, not the stock ViewPager.
     */
    val pager: CustomViewPager = rootView.findViewById(R.id.pager)
    val tabCorp: TabLayout = rootView.findViewById(R.id.tabCorp)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentCorpActionPagerBinding(view)
    }
}
