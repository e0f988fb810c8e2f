package items

import com.calrirex.mobile.portfoliodomain.PortfolioRows
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A line of text in a list's place, such as what an empty list lacks. */
class HeaderItem(private val title: String) : Item<GroupieViewHolder>() {

    override fun getLayout() = PortfolioRows.ROW

    override fun bind(viewHolder: GroupieViewHolder, position: Int) = PortfolioRows.bindRow(viewHolder.itemView, title)
}
