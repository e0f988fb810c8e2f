/*
 * Binds the key-financials pager layout's CustomViewPager, its TabLayout and a ProgressBar. The
 * three lookups happen once, in the constructor that bind calls.
 */
package databinding

import android.view.View
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.quote.R
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_key_financial_pager.xml. */
class FragmentKeyFinancialPagerBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Initializers run in declaration order while the constructor runs, so all three views are
     * resolved before bind returns.
     */
    val pager: CustomViewPager = rootView.findViewById(R.id.pager)
    val tabKey: TabLayout = rootView.findViewById(R.id.tabKey)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    /**
     * Returns the root given to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Wraps the root. The private constructor leaves this as the only way in.
         */
        @JvmStatic
        fun bind(view: View) = FragmentKeyFinancialPagerBinding(view)
    }
}
