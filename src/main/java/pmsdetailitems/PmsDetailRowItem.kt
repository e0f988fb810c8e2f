/*
 * Binds a PmsDetailItem into the shared portfolio row, passing the label as the row's text and the
 * value through the named value argument.
 */
package pmsdetailitems

import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import pmsmodel.PmsDetailItem
import com.calrirex.mobile.portfoliodomain.PortfolioRows

/** One fact of a scheme: its label and value. */
class PmsDetailRowItem(private val item: PmsDetailItem) : Item<GroupieViewHolder>() {

    override fun getLayout() = PortfolioRows.ROW

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        PortfolioRows.bindRow(viewHolder.itemView, item.label, value = item.value)
    }
}
