/*
 * Binds one dividend into the shared label-value row, with the ex-date as the label and the kind
 * and per-share amount as the value.
 */
package rf0

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import jh0.DividendAction

/** A dividend: its ex-date, kind and amount a share. */
class DividendItem(private val action: DividendAction) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = action.exDate
        // The amount prints to two decimals after the kind, e.g. kind "Final" and 2.5 give "Final
        // Rs 2.50".
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = "%s  Rs %.2f".format(action.kind, action.amount)
    }
}
