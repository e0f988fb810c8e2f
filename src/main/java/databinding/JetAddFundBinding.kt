/*
 * Finds the add-funds step's amount input layout and its edit text, a list, a message label and
 * three buttons by id in bind, and passes them to a public constructor in its parameter order. The
 * three buttons share a type, so only that order keeps ekyc_jetbtn_add_fund_btn,
 * ekyc_jet_add_fund_skip_btn and ekyc_jet_add_fund_proceed on their own fields.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The views of layout fragment_jet_add_brokerage_funds, found by id. */
class JetAddFundBinding(
    private val rootView: View,
    @JvmField val ekycJetAddFundAMountTl: TextInputLayout,
    @JvmField val ekycJetAddFundAmount: TextInputEditText,
    @JvmField val ekycAddFundChips: RecyclerView,
    @JvmField val ekycJetAddFundMessageLabel: TextView,
    @JvmField val ekycJetbtnAddFundBtn: Button,
    @JvmField val ekycJetAddFundSkipBtn: Button,
    @JvmField val ekycJetAddFundProceed: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): JetAddFundBinding = JetAddFundBinding(
            root,
            root.findViewById(R.id.ekyc_jet_add_fund_amount_tl),
            root.findViewById(R.id.ekyc_jet_add_fund_amount),
            root.findViewById(R.id.ekyc_add_fund_chips),
            root.findViewById(R.id.ekyc_jet_add_fund_message_label),
            root.findViewById(R.id.ekyc_jetbtn_add_fund_btn),
            root.findViewById(R.id.ekyc_jet_add_fund_skip_btn),
            root.findViewById(R.id.ekyc_jet_add_fund_proceed)
        )
    }
}
