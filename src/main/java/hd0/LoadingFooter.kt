package hd0

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The fund holdings list's footer: tells that the list ends there. */
class LoadingFooter : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.pf_item_demat_footer

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {}
}
