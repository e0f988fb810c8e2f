/*
 * A Groupie list item that shows the depth's total bid and ask quantities. The totals are fixed
 * when the item is built, so new totals need a new item.
 */
package depthrows

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The depth's totals: all bid and all ask quantities. */
class AskBidHeader(id: Long, private val totalBid: Int, private val totalAsk: Int) : Item<GroupieViewHolder>(id) {

    override fun getLayout() = R.layout.item_ask_bid_total

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // Both texts are found again on every bind, since the item keeps no cached views.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_total_bid).text = totalBid.toString()
        viewHolder.itemView.findViewById<TextView>(R.id.tv_total_ask).text = totalAsk.toString()
    }
}
