package previewitems

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A gap between a preview's sections, across the row. */
class SpacerItem : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_preview_spacer

    override fun getSpanSize(spanCount: Int, position: Int) = spanCount

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {}
}
