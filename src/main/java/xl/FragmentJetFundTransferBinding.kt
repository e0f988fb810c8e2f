/*
 * Gives typed access to the older funding step's header, add-fund block and fund list. The header
 * and add-fund block are held as nested bindings, each bound to its own include view.
 */
package xl

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import databinding.JetLayoutHeaderBinding

/** The views of layout fragment_jet_fund_transfer that the older funding step reads, found by id. */
class FragmentJetFundTransferBinding(
    private val rootView: View,
    @JvmField val headerLayout: JetLayoutHeaderBinding,
    @JvmField val includeAddFund: JetLayoutAddFundBinding,
    @JvmField val rvFunds: RecyclerView
) : ViewBinding {
    /**
     * Returns the outer root, not either nested binding's root.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Arguments are evaluated left to right, so if a nested bind throws, rv_funds is never
         * looked up.
         */
        @JvmStatic
        fun bind(root: View): FragmentJetFundTransferBinding = FragmentJetFundTransferBinding(
            root,
            JetLayoutHeaderBinding.bind(root.findViewById(R.id.header_layout)),
            JetLayoutAddFundBinding.bind(root.findViewById(R.id.include_add_fund)),
            root.findViewById(R.id.rv_funds)
        )
    }
}
