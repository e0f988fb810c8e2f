/*
 * Binds an inflated operational report view: a pager with its tab indicator, plus an agreement
 * check box and a progress bar, each found with findViewById through the trading reports module's
 * R.
 */
package databinding

import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.tradingreportsui.R
import com.google.android.material.tabs.TabLayout

/** The views of layout pager_operational_report that the code reads, found by id. */
class PagerOperationalReportBinding(
    private val rootView: View,
    @JvmField val pager: CustomViewPager,
    @JvmField val indicator: TabLayout,
    @JvmField val chkAgreement: CheckBox,
    @JvmField val agreementProgressbar: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * A missing id gives null, which the public constructor's non-null parameters reject, so
         * bind throws instead of returning.
         */
        @JvmStatic
        fun bind(root: View): PagerOperationalReportBinding = PagerOperationalReportBinding(
            root,
            root.findViewById(R.id.pager),
            root.findViewById(R.id.indicator),
            root.findViewById(R.id.chk_agreement),
            root.findViewById(R.id.agreement_progressbar)
        )
    }
}
