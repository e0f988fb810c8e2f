/*
 * A Groupie row that shows one top-five symbol and its year's return in the label and value
 * layout.
 */
package topfiveitems

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import topfivedata.TopFiveEntry

/** A sector performer and its year's return. */
class TopFiveItem(private val entry: TopFiveEntry) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = entry.symbol
        // Same format as the returns rows: 12.5 shows as +12.50%, and 0 as +0.00%.
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = "%+.2f%%".format(entry.returnPercent)
    }
}
