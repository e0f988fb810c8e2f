/*
 * Gives the older funding step typed access to its amount field and the TextInputLayout around it,
 * the scheme-details text, and the add, skip and next buttons. bind resolves each view by id once
 * under the inflated root, so callers keep these references instead of searching the view tree
 * again.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputLayout

/** The views of layout jet_layout_add_fund (the older funding step's amount and buttons), found by id. */
class JetLayoutAddFundBinding(
    private val rootView: View,
    @JvmField val textInputLayoutAmt: TextInputLayout,
    @JvmField val tiAmount: EditText,
    @JvmField val viewSchemeDetails: TextView,
    @JvmField val btnAddFund: Button,
    @JvmField val btnSkip: Button,
    @JvmField val ekycJetBtnNext: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Ids are passed in the constructor's parameter order; a layout missing any of them cannot
         * produce a binding.
         */
        @JvmStatic
        fun bind(root: View): JetLayoutAddFundBinding = JetLayoutAddFundBinding(
            root,
            root.findViewById(R.id.text_input_layout_amt),
            root.findViewById(R.id.ti_amount),
            root.findViewById(R.id.view_scheme_details),
            root.findViewById(R.id.btn_add_fund),
            root.findViewById(R.id.btn_skip),
            root.findViewById(R.id.ekyc_jet_btn_next)
        )
    }
}
