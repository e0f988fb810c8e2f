/*
 * Binds one LedgerItem to the ledger row layout and formats its debit, credit and balance with
 * MoneyFormatter. The item is kept so callers can read it back.
 */
package hj0

import android.widget.TextView
import com.calrirex.mobile.tradingreportsui.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import vi0.LedgerItem
import xj.MoneyFormatter

/** One segment's ledger: its debits, credits and balance. */
class LedgerRow(private val item: LedgerItem) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_ledger_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val root = viewHolder.itemView
        root.findViewById<TextView>(R.id.tv_ledger_segment).text = item.segment
        root.findViewById<TextView>(R.id.tv_ledger_debit).text = MoneyFormatter.format(item.debit)
        root.findViewById<TextView>(R.id.tv_ledger_credit).text = MoneyFormatter.format(item.credit)
        root.findViewById<TextView>(R.id.tv_ledger_balance).text = MoneyFormatter.format(item.balance)
    }

    /**
     * Gives back the exact item that was passed in, not a copy, so its fields match what the row
     * shows.
     */
    fun toItem() = item
}
