/*
 * A Groupie list item that shows one section title of the brokerage breakdown: it inflates
 * item_brokerage_header and writes title into its text view on every bind.
 */
package yb0

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A group's heading in the brokerage breakdown. */
class BrokerageHeaderItem(private val title: String) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_brokerage_header

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_brokerage_header).text = title
    }
}
