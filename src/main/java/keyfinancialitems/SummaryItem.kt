/*
 * Draws one summary line: its label, its latest figure and that figure's growth beside it.
 */
package keyfinancialitems

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import financialdata.FinancialSummary

/** A summary line: the latest figure and its growth over the year before. */
class SummaryItem(private val summary: FinancialSummary) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = summary.label
        // The value has two decimals and the growth is signed and followed by a percent sign.
        // Example: value 1234.5 and growth -3.456 show as "1234.50 (-3.46%)".
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = "%.2f (%+.2f%%)".format(summary.value, summary.growth)
    }
}
