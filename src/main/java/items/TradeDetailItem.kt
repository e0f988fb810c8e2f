/*
 * Binds one fill of an executed order: its trade id, its quantity and its price to two decimals.
 * TradeItem inflates and binds these itself inside its own row rather than through the adapter.
 */
package items

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import tradingdata.TradeDetails

/** One trade of a completed order: trade number, quantity and price. */
class TradeDetailItem(private val fill: TradeDetails.Fill) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_tr_trade_detail

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tv_tr_trade_id).text = fill.tradeId
        view.findViewById<TextView>(R.id.tv_tr_qty).text = fill.quantity.toString()
        view.findViewById<TextView>(R.id.tv_tr_price).text = "%.2f".format(fill.price)
    }
}
