package transactions

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.tradingreportsui.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import reportmodels.TransactionDetail
import selection.SelectionAdapter

/** One transaction, its values under the page's column labels; opened, it also shows its reference. */
class TransactionItem(
    private val detail: TransactionDetail,
    private val clickListener: OnItemClickListener
) : Item<GroupieViewHolder>(), SelectionAdapter.Item {

    private var expanded = false

    override fun getLayout() = R.layout.item_transaction

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val root = viewHolder.itemView
        COLUMNS.forEachIndexed { i, id ->
            root.findViewById<TextView>(id).apply {
                text = detail.columns.getOrElse(i) { "" }
                visibility = if (i < detail.columns.size) View.VISIBLE else View.GONE
            }
        }
        root.findViewById<TextView>(R.id.tv_transaction_reference).apply {
            text = detail.reference
            visibility = if (expanded) View.VISIBLE else View.GONE
        }
        root.setOnClickListener { clickListener.onItemClick(this, it) }
    }

    fun isExpanded() = expanded

    fun toggleExpanded() = setSelected(!expanded)

    override fun setSelected(selected: Boolean) {
        if (expanded == selected) return
        expanded = selected
        notifyChanged()
    }

    private companion object {
        val COLUMNS = listOf(R.id.tv_column_first, R.id.tv_column_second, R.id.tv_column_third,
            R.id.tv_column_fourth, R.id.tv_column_fifth, R.id.tv_column_sixth)
    }
}
