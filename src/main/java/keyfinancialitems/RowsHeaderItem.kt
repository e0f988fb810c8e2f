/*
 * Draws the column-head row above a statement's lines, labelled as the period and filled with the
 * periods of the first line.
 */
package keyfinancialitems

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import financialdata.FinancialRow

/** The periods the statement's lines are given for, as column heads. */
class RowsHeaderItem(private val rows: List<FinancialRow>) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).setText(R.string.quote_financial_period)
        // Periods come only from the first row, so the columns line up with the lines only if
        // every row lists the same periods in the same order. With no rows the value is empty.
        // Example: periods FY23, FY22 give "FY23   FY22".
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text =
            rows.firstOrNull()?.values.orEmpty().joinToString("   ") { it.period }
    }
}
