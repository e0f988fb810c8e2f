/*
 * Shows one funding entry from the lead's first funding as an amount line and an action line.
 */
package hr

import android.widget.TextView
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import fundmodels.FundStatus

/** One entry of the lead's first funding: the amount, and whether it was paid or skipped. */
class FundamentalSection(private val entry: FundStatus) : Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.item_jet_fund_status

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val context = viewHolder.itemView.context
        // The amount is formatted into a string resource.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_fund_amount).text =
            context.getString(R.string.ekyc_jet_fund_amount, entry.amount)
        // Only an exact "SKIPP" shows as skipped; any other action, empty included, shows as paid.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_fund_action).text = context.getString(
            if (entry.action == "SKIPP") R.string.ekyc_jet_fund_skipped else R.string.ekyc_jet_fund_paid
        )
    }
}
