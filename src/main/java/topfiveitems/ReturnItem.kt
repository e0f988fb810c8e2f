/*
 * A Groupie row that puts a return period and its signed percentage into the label and value row
 * layout.
 */
package topfiveitems

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import topfivedata.StockReturn

/** The scrip's return over one period. */
class ReturnItem(private val stockReturn: StockReturn) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = stockReturn.period
        // The sign always shows, with two decimals in the default locale: 3.456 gives +3.46%, and
        // -1.2 gives -1.20%.
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = "%+.2f%%".format(stockReturn.returnPercent)
    }
}
