/*
 * A Groupie header row that writes a markets table's column titles into the market row layout each
 * time it is bound, taking the name and value titles from the tab selection.
 */
package state

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import selection.TabSelection

/** The header row of a markets table: its columns' titles for the chosen tabs. */
class CommodityState(private val tabSelection: TabSelection) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_market_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.market_row_name).text = tabSelection.nameTitle
        view.findViewById<TextView>(R.id.market_row_price).text = tabSelection.valueTitle
        // This title is a fixed string resource and stays the same whatever tabs are chosen.
        view.findViewById<TextView>(R.id.market_row_change).setText(R.string.market_column_change)
    }
}
