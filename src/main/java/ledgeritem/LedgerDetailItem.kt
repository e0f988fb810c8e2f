package ledgeritem

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.tradingreportsui.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import ledgermodel.LedgerEntry
import selection.SelectionAdapter
import xj.MoneyFormatter

/** One ledger line; a selected line also shows its voucher number. */
class LedgerDetailItem(
    private val entry: LedgerEntry,
    private val clickListener: OnItemClickListener
) : Item<GroupieViewHolder>(), SelectionAdapter.Item {

    var selected = false
        private set

    override fun getLayout() = R.layout.item_ledger_detail

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val root = viewHolder.itemView
        root.findViewById<TextView>(R.id.tv_ledger_date).text = entry.date
        root.findViewById<TextView>(R.id.tv_ledger_description).text = entry.description
        root.findViewById<TextView>(R.id.tv_ledger_debit).text = MoneyFormatter.format(entry.debit)
        root.findViewById<TextView>(R.id.tv_ledger_credit).text = MoneyFormatter.format(entry.credit)
        root.findViewById<TextView>(R.id.tv_ledger_balance).text = MoneyFormatter.format(entry.balance)
        root.findViewById<TextView>(R.id.tv_ledger_voucher).apply {
            text = entry.voucherNo
            visibility = if (selected) View.VISIBLE else View.GONE
        }
        root.isActivated = selected
        root.setOnClickListener { clickListener.onItemClick(this, it) }
    }

    fun toggleSelection() = setSelected(!selected)

    override fun setSelected(selected: Boolean) {
        if (this.selected == selected) return
        this.selected = selected
        notifyChanged()
    }
}
