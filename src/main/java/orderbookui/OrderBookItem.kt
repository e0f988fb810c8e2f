package orderbookui

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import ordermodel.OrderHeader
import orderdetailui.OrderDetailMapper

/** One order of the order book: its scheme, transaction and id, its amount and its status. */
class OrderBookItem(val header: OrderHeader) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_order

    override fun bind(viewHolder: GroupieViewHolder, position: Int) = OrderDetailMapper.updateHeader(viewHolder.itemView, header)
}
