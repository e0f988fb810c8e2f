package x50

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import items.bindRow

/** A label and its value on a trade's detail. */
class DetailRow(private val row: Pair<String, String>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) = bindRow(viewHolder.itemView, row.first, null, row.second)
}
