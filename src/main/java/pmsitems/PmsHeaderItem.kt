/*
 * Puts the scheme count into the shared portfolio row.
 */
package pmsitems

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.calrirex.mobile.portfoliodomain.PortfolioRows

/** The heading over the schemes: how many there are. */
class PmsHeaderItem(private val count: Int) : Item<GroupieViewHolder>() {

    override fun getLayout() = PortfolioRows.ROW

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val context = viewHolder.itemView.context
        // count is passed twice, once to pick the plural form and once as the format argument, so
        // 1 gives the singular wording and 3 the plural.
        PortfolioRows.bindRow(viewHolder.itemView, context.resources.getQuantityString(R.plurals.pf_scheme_count, count, count))
    }
}
