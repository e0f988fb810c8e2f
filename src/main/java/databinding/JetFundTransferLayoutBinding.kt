/*
 * Finds the fund transfer step's amount field and four more views by id as its properties
 * initialise, so every lookup runs in the constructor. The constructor is public, and bind just
 * calls it. Every field but etAmount is typed plain View and exposes only View's own methods.
 */
package databinding

import android.view.View
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout jet_layout_fund_transfer that the code reads, found by id. */
class JetFundTransferLayoutBinding(private val rootView: View) : ViewBinding {
    @JvmField val etAmount: EditText = rootView.findViewById(R.id.et_amount)
    @JvmField val viewSchemeDetails: View = rootView.findViewById(R.id.view_scheme_details)
    @JvmField val btnAddFund: View = rootView.findViewById(R.id.btn_add_fund)
    @JvmField val btnSkip: View = rootView.findViewById(R.id.btn_skip)
    @JvmField val ekycJetBtnNext: View = rootView.findViewById(R.id.ekyc_jet_btn_next)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): JetFundTransferLayoutBinding = JetFundTransferLayoutBinding(root)
    }
}
