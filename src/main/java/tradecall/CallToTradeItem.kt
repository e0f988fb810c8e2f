package tradecall

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import lx.showLearnRow

/** A dealing number's row; the sheet's click listener dials it. */
class CallToTradeItem(val number: String) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_learn_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) =
        viewHolder.itemView.showLearnRow(number, viewHolder.itemView.context.getString(R.string.call_to_trade_tap))
}
