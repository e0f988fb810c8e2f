package x50

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import items.bindRow

/** The head of a past trade's detail: the strategy's name, and in pro mode that the trade is closed. */
class StrategyHeader(private val name: String, private val proMode: Boolean) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) =
        bindRow(viewHolder.itemView, name, if (proMode) viewHolder.itemView.context.getString(R.string.insta_past_trade_closed) else null, "")
}
