/*
 * Composes two nested bindings, each bound to the root of an included child found by id. Each
 * nested binding's own lookups therefore search only that child's subtree.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout dialog_jet_transfer_fund that the code reads, found by id. */
class JetTransferFundBinding(private val rootView: View) : ViewBinding {
    /**
     * The field types are inferred from each bind call. layoutSchemeDetails is initialised before
     * layoutFundTransfer, in declaration order.
     */
    @JvmField val layoutSchemeDetails = JetSchemeDetailsBinding.bind(rootView.findViewById(R.id.layout_scheme_details))
    @JvmField val layoutFundTransfer = JetFundTransferLayoutBinding.bind(rootView.findViewById(R.id.layout_fund_transfer))

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): JetTransferFundBinding = JetTransferFundBinding(root)
    }
}
