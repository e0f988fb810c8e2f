/*
 * Binds the company info screen's views once by id, so the screen can set its texts, icon,
 * progress and message through typed fields instead of searching the view tree each time.
 */
package mfbinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.calrirex.mobile.coreui.views.MessageLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_company_info: the scheme's and its fund house's facts, progress and failure. */
class FragmentFundTransferBinding(
    private val rootView: View,
    val imgComapnyIcon: ImageView,
    val tvCompanyName: TextView,
    val tvSchemeName: TextView,
    val tvFundManager: TextView,
    val tvLaunchDate: TextView,
    val tvBenchmark: TextView,
    val tvRisk: TextView,
    val tvMinInvestment: TextView,
    val tvLockingPeriod: TextView,
    val tvExitLoad: TextView,
    val progressBar: ProgressBar,
    val showMsgLayout: MessageLayout
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The given view becomes the root, and the twelve ids are passed in the constructor's
         * order, each view typed by its parameter; an id missing from the layout puts null into a
         * non-null parameter, so bind throws at once.
         */
        fun bind(view: View) = FragmentFundTransferBinding(
            view, view.findViewById(R.id.mf_qd_company_icon), view.findViewById(R.id.mf_qd_company_name), view.findViewById(R.id.mf_qd_scheme_name), view.findViewById(R.id.mf_qd_fund_manager), view.findViewById(R.id.mf_qd_launch_date), view.findViewById(R.id.mf_qd_benchmark), view.findViewById(R.id.mf_qd_risk), view.findViewById(R.id.mf_qd_min_investment), view.findViewById(R.id.mf_qd_lock_in), view.findViewById(R.id.mf_qd_exit_load), view.findViewById(R.id.mf_qd_company_progress), view.findViewById(R.id.mf_qd_company_message)
        )
    }
}
