/*
 * Groupie header row with nothing to bind; its layout resource doubles as its id, so every header
 * has the same id.
 */
package statusitems

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The column titles above the transfers. */
class TransferStatusHeaderItem : Item<GroupieViewHolder>(R.layout.item_transfer_status_header.toLong()) {

    override fun getLayout() = R.layout.item_transfer_status_header

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {}
}
