/*
 * Binds one PeerRow's label and its already formatted value into the shared quote row layout; it
 * keeps no other state and sets no tap handling.
 */
package peeritem

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import peermvp.PeerRow

/** One comparison figure: what it is and its value. */
class DirectorItem(private val row: PeerRow) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_quote_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.mf_row_label).text = row.label
        viewHolder.itemView.findViewById<TextView>(R.id.mf_row_value).text = row.value
    }
}
