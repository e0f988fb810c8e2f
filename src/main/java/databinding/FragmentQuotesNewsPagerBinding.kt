/*
 * Binds the news pager page: a custom pager, the tab strip and a progress bar, each found in
 * property initializers at construction.
 */
package databinding

import android.view.View
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.quote.R
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_quotes_news_pager.xml. */
class FragmentQuotesNewsPagerBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The pager keeps its CustomViewPager type, so callers use it without a cast. The declared
     * non-null type makes a missing id throw here.
     */
    val pager: CustomViewPager = rootView.findViewById(R.id.pager)
    val tabNews: TabLayout = rootView.findViewById(R.id.tabNews)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentQuotesNewsPagerBinding(view)
    }
}
