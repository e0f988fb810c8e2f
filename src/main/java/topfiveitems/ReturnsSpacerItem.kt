/*
 * A Groupie item that shows an empty title row above the returns.
 */
package topfiveitems

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** Space above the returns. */
class ReturnsSpacerItem() : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_title

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // Emptied on each bind, since the recycled view may carry a heading's text.
        viewHolder.itemView.findViewById<TextView>(R.id.rowTitle).text = ""
    }
}
