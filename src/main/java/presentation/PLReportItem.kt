package presentation

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.tradingreportsui.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import reportmodels.ProfitLossEntry
import selection.SelectionAdapter
import xj.MoneyFormatter

/** One holding's profit or loss; opened, it also shows what was bought and sold. */
class PLReportItem(
    private val entry: ProfitLossEntry,
    private val clickListener: OnItemClickListener
) : Item<GroupieViewHolder>(), SelectionAdapter.Item {

    private var expanded = false

    override fun getLayout() = R.layout.item_pl_report

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val root = viewHolder.itemView
        root.findViewById<TextView>(R.id.tv_pl_name).text = entry.name
        root.findViewById<TextView>(R.id.tv_pl_quantity).text = entry.quantity.toString()
        root.findViewById<TextView>(R.id.tv_pl_realised).text = MoneyFormatter.format(entry.realised)
        root.findViewById<TextView>(R.id.tv_pl_details).apply {
            text = root.context.getString(R.string.tr_pl_buy_sell, MoneyFormatter.format(entry.buyValue), MoneyFormatter.format(entry.sellValue))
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
}
