/*
 * Writes an ExchangeItem's label and value straight into a two-column row. No formatting happens
 * here, so the value appears exactly as the item carries it.
 */
package holdings

import android.widget.TextView
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfunddomain.quote.ExchangeItem
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** One row of a fund's performance: what it is and its value. */
class HoldingItem(private val row: ExchangeItem) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_quote_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.mf_row_label).text = row.label
        viewHolder.itemView.findViewById<TextView>(R.id.mf_row_value).text = row.value
    }
}
