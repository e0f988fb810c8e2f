package basketui

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The column titles over a basket's holdings. */
class HeaderItem : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_basket_holding_header

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {}
}
