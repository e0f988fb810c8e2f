/*
 * Holds nine TextViews of the scheme details block, each looked up once by id under the root when
 * bind constructs the object. JetTransferFundBinding binds this class to its layout_scheme_details
 * child.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout jet_layout_scheme_details that the code reads, found by id. */
class JetSchemeDetailsBinding(private val rootView: View) : ViewBinding {
    /**
     * All nine fields are plain TextViews, so the block only displays text that a caller sets.
     */
    @JvmField val tvBaseDetails: TextView = rootView.findViewById(R.id.tv_base_details)
    @JvmField val tvJointDetails: TextView = rootView.findViewById(R.id.tv_joint_details)
    @JvmField val tvInvestmentDetails: TextView = rootView.findViewById(R.id.tv_investment_details)
    @JvmField val tvJointSummary: TextView = rootView.findViewById(R.id.tv_joint_summary)
    @JvmField val tvInvestorsDetails: TextView = rootView.findViewById(R.id.tv_investors_details)
    @JvmField val tvNriHandles: TextView = rootView.findViewById(R.id.tv_nri_handles)
    @JvmField val tvAdvisorsDetails: TextView = rootView.findViewById(R.id.tv_advisors_details)
    @JvmField val tvAnyOther: TextView = rootView.findViewById(R.id.tv_any_other)
    @JvmField val tvSchemeJoint: TextView = rootView.findViewById(R.id.tv_scheme_joint)

    override fun getRoot(): View = rootView

    /**
     * bind forwards to the constructor, where the lookups run.
     */
    companion object {
        @JvmStatic
        fun bind(root: View): JetSchemeDetailsBinding = JetSchemeDetailsBinding(root)
    }
}
