/*
 * Binds one order into the insta_item_row layout. It shows the option name, a line built from the
 * action's name and the quantity, and the latest price as price text.
 */
package l40

import android.widget.TextView
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderData
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import formatting.toPriceText

/** An order of a confirmation: the option, and buy or sell, the quantity and the price. */
class OrderItem(private val order: OrderData) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.insta_row_title).text = order.optionName
        // insta_exit_order takes two format arguments: first the action name, then the quantity.
        view.findViewById<TextView>(R.id.insta_row_detail).text =
            view.context.getString(R.string.insta_exit_order, order.action.actionName, order.quantity)
        view.findViewById<TextView>(R.id.insta_row_value).text = order.latestPrice.toPriceText()
    }
}
