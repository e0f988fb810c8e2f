package placeholder

import com.calrirex.mobile.R
import com.calrirex.mobile.portfoliodomain.PortfolioRows
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The row that stands in a list's place while it has no assets. */
class JetFundTransferView : Item<GroupieViewHolder>() {

    override fun getLayout() = PortfolioRows.ROW

    override fun bind(viewHolder: GroupieViewHolder, position: Int) =
        PortfolioRows.bindRow(viewHolder.itemView, viewHolder.itemView.context.getString(R.string.pf_no_assets))
}
