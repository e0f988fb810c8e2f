/*
 * Renders one exit-all row from an ExitPositionTrade. The checked flag is kept on the item, not
 * the view, so a recycled view is rebound with the right state.
 */
package tradeitems

import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.openpasttrade.exitall.ExitPositionTrade
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import m60.PnlFormatter

/**
 * An open trade in the exit-all list: its name, lots and P&L, with a check box; each (un)check
 * updates [isChecked] and tells [onChecked].
 */
class TradeItem(val trade: ExitPositionTrade, private val onChecked: (TradeItem) -> Unit) : Item<GroupieViewHolder>() {

    var isChecked: Boolean = false

    override fun getLayout() = R.layout.insta_item_exit_all_trade

    /**
     * Deriving the id from positionId keeps a row's identity across list updates.
     */
    override fun getId() = trade.positionId.hashCode().toLong()

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val context = view.context
        view.findViewById<TextView>(R.id.insta_exit_all_name).text = trade.symbolName
        view.findViewById<TextView>(R.id.insta_exit_all_lots).text = context.getString(R.string.insta_exit_all_lots, trade.lotSize)
        view.findViewById<TextView>(R.id.insta_exit_all_pnl).apply {
            text = PnlFormatter.formatPnl(trade.plAmount)
            // isProfit is true for a P&L of zero too, so 0 shows in the profit colour.
            setTextColor(ContextCompat.getColor(context, if (trade.isProfit) R.color.insta_profit else R.color.insta_loss))
        }
        view.findViewById<CheckBox>(R.id.insta_exit_all_check).apply {
            // The old listener is removed first, so setting isChecked below on a recycled view
            // does not report a change the user never made.
            setOnCheckedChangeListener(null)
            isChecked = this@TradeItem.isChecked
            setOnCheckedChangeListener { _, checked ->
                this@TradeItem.isChecked = checked
                onChecked(this@TradeItem)
            }
        }
    }
}
