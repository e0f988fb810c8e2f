/*
 * Shows one level of market depth as a Groupie item, filling four texts from the level. The item's
 * id is the level index, so in a fresh depth the row at index 2 is treated as the same item as the
 * old row 2.
 */
package depthrows

import android.widget.TextView
import askbid.AskBidLevel
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import common.formatPrice

/** Depth level [index]: bid quantity and price, ask price and quantity. */
class AskBidRow(private val index: Int, private val level: AskBidLevel) : Item<GroupieViewHolder>(index.toLong()) {

    override fun getLayout() = R.layout.item_ask_bid_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_bid_qty).text = level.bidQty.toString()
        // Prices go through formatPrice, while quantities print as plain integers such as 150.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_bid_price).text = level.bidPrice.formatPrice()
        viewHolder.itemView.findViewById<TextView>(R.id.tv_ask_price).text = level.askPrice.formatPrice()
        viewHolder.itemView.findViewById<TextView>(R.id.tv_ask_qty).text = level.askQty.toString()
    }
}
