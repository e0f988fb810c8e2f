/*
 * Shows one constituent's symbol, last price and percent change, and takes live ticks into a new
 * copy of its model so that the owner redraws the row only when a shown value moved.
 */
package indexquote

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import quotemodel.QuoteUiModel
import streaming.Quote

/** One scrip of the index with its live price. */
class ConstituentItem(var model: QuoteUiModel) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_index_constituent

    /**
     * The id is the scrip code, so a constituent keeps the same identity across list updates.
     */
    override fun getId(): Long = model.scripCode.toLong()

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tvConstituentSymbol).text = model.symbol
        view.findViewById<TextView>(R.id.tvConstituentPrice).text = "%.2f".format(model.lastPrice)
        // Example: 1.5 shows as +1.50% and -0.234 as -0.23%.
        view.findViewById<TextView>(R.id.tvConstituentChange).text = "%+.2f%%".format(model.changePercent)
    }

    /** Takes a live tick; true when it changed what is shown. */
    fun update(quote: Quote): Boolean {
        val updated = model.copy(lastPrice = quote.lastPrice, change = quote.change, changePercent = quote.changePercent)
        if (updated == model) return false
        model = updated
        return true
    }
}
