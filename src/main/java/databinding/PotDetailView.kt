/*
 * Wraps an inflated reports pager view and finds its custom pager and tab indicator by id. The
 * fields are @JvmField and bind is @JvmStatic, so Java reaches them without getters or the
 * Companion.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.tradingreportsui.R
import com.google.android.material.tabs.TabLayout

/** The views of layout pager_fragment_trading (the trading reports pager), found by id. */
class PotDetailView(
    private val rootView: View,
    @JvmField val pager: CustomViewPager,
    @JvmField val indicator: TabLayout
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View) = PotDetailView(root, root.findViewById(R.id.pager), root.findViewById(R.id.indicator))
    }
}
