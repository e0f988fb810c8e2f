package mandates

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The mandate list's header row, naming its columns once the book has loaded. */
class LoadingItem : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_mandate_header

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {}
}
