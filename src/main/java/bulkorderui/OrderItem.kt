package bulkorderui

import android.widget.CheckBox
import android.widget.TextView
import com.calrirex.mobile.placeorder.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import java.util.Locale

/**
 * A basket order's row: its check box, scrip, side, size, price and last traded price. Checking it
 * reports the row to [onSelected].
 */
class OrderItem(
    val data: OrderItemData,
    private val basketId: Int,
    private val onSelected: (OrderItem) -> Unit
) : Item<GroupieViewHolder>(data.order.id.toLong()) {

    private var selected = false

    fun isChecked() = selected

    fun isSelected() = selected

    /** Checks or clears the row without reporting it. */
    fun select(selected: Boolean) {
        this.selected = selected
        notifyChanged()
    }

    /** Draws the row again with its latest price. */
    fun refresh() = notifyChanged()

    override fun getLayout() = R.layout.item_bulk_order

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val order = data.order
        val check = view.findViewById<CheckBox>(R.id.chk_order)
        check.setOnCheckedChangeListener(null)
        check.isChecked = selected
        check.setOnCheckedChangeListener { _, checked ->
            selected = checked
            onSelected(this)
        }
        view.findViewById<TextView>(R.id.txt_scrip).text = order.scrip.tradeSymbol
        view.findViewById<TextView>(R.id.txt_action).text = order.action.actionName
        view.findViewById<TextView>(R.id.txt_qty).text = view.context.getString(R.string.bb_lbl_qty, order.lot * order.scrip.lotSize)
        view.findViewById<TextView>(R.id.txt_price).text =
            if (order.orderType.isMarket) view.context.getString(R.string.bb_lbl_market) else String.format(Locale.ENGLISH, "%.2f", order.price)
        view.findViewById<TextView>(R.id.txt_ltp).text = String.format(Locale.ENGLISH, "%.2f", data.quote.lastPrice)
        view.tag = basketId
    }
}
