package statusitems

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import selection.SelectionAdapter
import transfermodel.TransferType

/** One transfer; a click shows or hides its bank and reference and selects the row. */
class TransferTypeItem(
    private val transfer: TransferType,
    private val clickListener: OnItemClickListener
) : Item<GroupieViewHolder>(), SelectionAdapter.Item {

    private var expanded = false
    private var selected = false

    override fun getLayout() = R.layout.item_transfer_status

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val root = viewHolder.itemView
        root.findViewById<TextView>(R.id.tv_transfer_type).text = transfer.type
        root.findViewById<TextView>(R.id.tv_transfer_amount).text = String.format("%,.2f", transfer.amount)
        root.findViewById<TextView>(R.id.tv_transfer_date).text = transfer.date
        root.findViewById<TextView>(R.id.tv_transfer_status).text = transfer.status
        root.findViewById<TextView>(R.id.tv_transfer_details).apply {
            text = "${transfer.bank} - ${transfer.reference}"
            visibility = if (expanded) View.VISIBLE else View.GONE
        }
        root.isActivated = selected
        root.setOnClickListener { clickListener.onItemClick(this, it) }
    }

    fun onClick() {
        expanded = !expanded
        notifyChanged()
    }

    override fun setSelected(selected: Boolean) {
        if (this.selected == selected) return
        this.selected = selected
        notifyChanged()
    }
}
