/*
 * Binds a custom view pager and a tab layout, both found by id in bind and passed to a private
 * constructor, so bind is the only way to build one.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_non_mofsl_pager.xml. */
class FundTransferResponse private constructor(
    private val rootView: View,
    val pager: CustomViewPager,
    val tabNonMofsl: TabLayout
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FundTransferResponse(view, view.findViewById(R.id.pager), view.findViewById(R.id.tabNonMofsl))
    }
}
