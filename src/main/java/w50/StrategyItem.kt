package w50

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import e40.StrategyDetails
import f60.TradeDetailMapper
import formatting.AmountFormatter
import formatting.toPriceText
import items.bindRow

/** A leg of a past trade: buy or sell, the option, its entry and exit prices and its P&L, on its own background. */
class StrategyItem(private val leg: StrategyDetails.Leg) : Item<GroupieViewHolder>() {

    private var background = R.drawable.insta_row_divider
    private var divider = true

    override fun getLayout() = R.layout.insta_item_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val exit = leg.exitPrice?.toDouble()?.toPriceText() ?: "-"
        bindRow(viewHolder.itemView, "${leg.action} ${leg.name}", "Entry ${leg.entryPrice.toDouble().toPriceText()} · Exit $exit",
            AmountFormatter.format(TradeDetailMapper.legPnl(leg)))
        viewHolder.itemView.setBackgroundResource(if (!divider && background == R.drawable.insta_row_divider) 0 else background)
    }

    fun setBackgroundRes(res: Int) {
        background = res
    }

    /** The row ends its group: no line under it. */
    fun hideDivider() {
        divider = false
    }
}
