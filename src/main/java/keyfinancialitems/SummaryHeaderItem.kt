/*
 * Shows the period the summary compares as a title row, in the title layout rather than the row
 * layout the statement lines use.
 */
package keyfinancialitems

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The summary's head: the period it compares. */
class SummaryHeaderItem(private val period: String) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_title

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowTitle).text = period
    }
}
