package keyfinancialitems

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import financialdata.FinancialRow

/** A statement line: its label ([labelId]) and its figure for each period, newest first. */
class RowItem(private val row: FinancialRow, private val labelId: Int) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).setText(labelId)
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = row.values.joinToString("   ") { "%.2f".format(it.value) }
    }
}
