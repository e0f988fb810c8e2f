/*
 * Shows a heading in the same row layout DetailRow uses, with the title as label and an empty
 * value.
 */
package x50

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import items.bindRow

/** A heading of a trade's detail. */
class SectionHeader(private val title: String) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) = bindRow(viewHolder.itemView, title, null, "")
}
