/*
 * Binds the news pager's search bar, category TabLayout and CustomViewPager. bind resolves each
 * with requireViewById, so a missing id throws at bind time.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.google.android.material.tabs.TabLayout

/** The news pager's views: the search bar, the category tabs and the pager. */
class FragmentNewsPagerBinding private constructor(
    private val rootView: View,
    val search: View,
    val tabNews: TabLayout,
    val pager: CustomViewPager
) : ViewBinding {

    /**
     * Returns the root passed to bind.
     */
    override fun getRoot(): View = rootView

    /**
     * bind is the only factory because the constructor is private.
     */
    companion object {
        /**
         * The search bar is kept as a plain View. tabNews is found by id tab_news.
         */
        fun bind(view: View) = FragmentNewsPagerBinding(
            view, view.requireViewById(R.id.search), view.requireViewById(R.id.tab_news), view.requireViewById(R.id.pager)
        )
    }
}
