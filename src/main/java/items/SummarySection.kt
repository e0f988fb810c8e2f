/*
 * Draws the header row of the alternate assets list on the portfolio row layout. The asset label
 * is the title and the current value label sits on the value side.
 */
package items

import com.calrirex.mobile.R
import com.calrirex.mobile.portfoliodomain.PortfolioRows
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The column heads over the alternate assets. */
class SummarySection : Item<GroupieViewHolder>() {

    override fun getLayout() = PortfolioRows.ROW

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val context = viewHolder.itemView.context
        PortfolioRows.bindRow(viewHolder.itemView, context.getString(R.string.pf_label_asset), value = context.getString(R.string.pf_label_current_value))
    }
}
