/*
 * Unlike LedgerRow, it takes its totals as strings that are already formatted and writes them
 * unchanged into the debit and credit views of its own summary layout.
 */
package hj0

import android.widget.TextView
import com.calrirex.mobile.tradingreportsui.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The total debits and credits of every segment, below the segments. */
class LedgerSummary(private val debit: String, private val credit: String) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_ledger_summary

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_ledger_debit).text = debit
        viewHolder.itemView.findViewById<TextView>(R.id.tv_ledger_credit).text = credit
    }
}
