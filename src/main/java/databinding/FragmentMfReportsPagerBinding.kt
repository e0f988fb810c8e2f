/*
 * Exposes the reports screen's TabLayout and CustomViewPager. Both are resolved once, while the
 * constructor runs.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_mf_reports_pager.xml: the reports' tabs and pager. */
class FragmentMfReportsPagerBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Initializers run in order during construction, so both views are set before bind returns.
     */
    val indicator: TabLayout = rootView.findViewById(R.id.indicator)
    val pager: CustomViewPager = rootView.findViewById(R.id.pager)

    /**
     * Returns the root handed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Wraps the given root.
         */
        fun bind(view: View) = FragmentMfReportsPagerBinding(view)
    }
}
