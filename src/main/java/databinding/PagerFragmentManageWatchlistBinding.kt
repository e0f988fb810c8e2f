/*
 * Wraps an already inflated view and finds its tab indicator and custom pager by id. Nothing is
 * inflated here, so getRoot returns exactly the view passed to bind.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.google.android.material.tabs.TabLayout

/** View binding of pager_fragment_manage_watchlist.xml. */
class PagerFragmentManageWatchlistBinding private constructor(
    private val rootView: View,
    val indicator: TabLayout,
    val pager: CustomViewPager
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = PagerFragmentManageWatchlistBinding(view, view.findViewById(R.id.indicator), view.findViewById(R.id.pager))
    }
}
