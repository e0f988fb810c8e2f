package orderbookui

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import ordermodel.OrderHeader
import valueformat.ValueFormatter

/** One order of the order book: its scheme, transaction and id, its amount and its status. */
class OrderBookItem(val header: OrderHeader) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_order

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.mf_order_scheme).text = header.schemeName
        view.findViewById<TextView>(R.id.mf_order_type).text = "${header.txnType} · ${header.id}"
        view.findViewById<TextView>(R.id.mf_order_amount).text = "₹ ${ValueFormatter.format(header.amount)}"
        view.findViewById<TextView>(R.id.mf_order_status).text = header.status.replace('_', ' ')
    }
}
