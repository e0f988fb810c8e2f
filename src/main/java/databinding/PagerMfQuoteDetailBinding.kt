package databinding

import android.view.View
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.google.android.material.tabs.TabLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of pager_mf_quote_detail: the tabs and the pager of the scheme details. */
class PagerMfQuoteDetailBinding(
    private val rootView: View,
    val pager: CustomViewPager,
    val indicator: TabLayout
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = PagerMfQuoteDetailBinding(
            view, view.findViewById(R.id.mf_qd_pager), view.findViewById(R.id.mf_qd_tabs)
        )
    }
}
