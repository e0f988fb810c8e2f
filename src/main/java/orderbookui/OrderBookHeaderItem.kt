/*
 * A fixed row of column titles over the order book.
 */
package orderbookui

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The order book's column heads. */
class OrderBookHeaderItem : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_order_header

    /**
     * Nothing to bind; the layout holds all of it.
     */
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {}
}
