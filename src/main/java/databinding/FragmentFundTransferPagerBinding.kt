/*
 * Gives typed access to the fund-transfer pager layout's CustomViewPager and its TabLayout
 * indicator. bind looks up both ids once under the root it is given, and getRoot returns that
 * root.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.google.android.material.tabs.TabLayout

/** The views of layout fragment_fund_transfer_pager that the code reads, found by id. */
class FragmentFundTransferPagerBinding(
    private val rootView: View,
    @JvmField val pager: CustomViewPager,
    @JvmField val indicator: TabLayout
) : ViewBinding {
    /**
     * Returns the root handed to bind.
     */
    override fun getRoot(): View = rootView

    /**
     * bind is the only factory. Callers inflate the layout themselves and pass its root in.
     */
    companion object {
        @JvmStatic
        fun bind(root: View): FragmentFundTransferPagerBinding = FragmentFundTransferPagerBinding(
            root,
            root.findViewById(R.id.pager),
            root.findViewById(R.id.indicator)
        )
    }
}
