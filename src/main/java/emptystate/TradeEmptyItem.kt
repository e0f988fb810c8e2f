package emptystate

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** Stands in for the trades list's rows while it has none: no past trades yet, or no open ones. */
class TradeEmptyItem(private val isPastTrades: Boolean) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_trades_empty

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.insta_trades_empty)
            .setText(if (isPastTrades) R.string.insta_trades_empty_past else R.string.insta_trades_empty_open)
    }
}
