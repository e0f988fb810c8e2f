package orderdetailui

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** One field of an order's details: its label over its value, a third of the grid wide. */
class OrderFieldItem(private val label: String, private val value: String) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_order_field

    override fun getSpanSize(spanCount: Int, position: Int) = 1

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.mf_field_label).text = label
        viewHolder.itemView.findViewById<TextView>(R.id.mf_field_value).text = value
    }
}
