/*
 * A Groupie list item for one brokerage charge: on each bind it writes the SchemeItem's label and
 * value into the two text views of item_brokerage_row.
 */
package yb0

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import ix.SchemeItem

/** One charge in the brokerage breakdown: its label and amount. */
class BrokerageRowItem(private val item: SchemeItem) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_brokerage_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_brokerage_label).text = item.label
        // The value is set with no formatting, so the text that the SchemeItem holds is what
        // appears.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_brokerage_value).text = item.value
    }
}
