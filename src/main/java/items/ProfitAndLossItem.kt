/*
 * Shows max profit as the title and max loss as the value. Each is a formatted amount, or the
 * unlimited text when null, and pro mode adds an at-expiry line.
 */
package items

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import formatting.AmountFormatter

/** The strategy's max profit and max loss (unlimited where it has no bound). */
class ProfitAndLossItem(val profitAndLoss: ProfitAndLoss, private val proMode: Boolean) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val context = viewHolder.itemView.context
        fun amount(value: Double?) = value?.let { AmountFormatter.format(it) } ?: context.getString(R.string.insta_unlimited)
        bindRow(viewHolder.itemView, context.getString(R.string.insta_max_profit, amount(profitAndLoss.maxProfit)),
            if (proMode) context.getString(R.string.insta_pnl_at_expiry) else null,
            context.getString(R.string.insta_max_loss, amount(profitAndLoss.maxLoss)))
    }

    /**
     * ProfitAndLoss is mutable; after changing its fields, callers call this so the row redraws.
     */
    fun refresh() = notifyChanged()
}
