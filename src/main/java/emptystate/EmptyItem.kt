package emptystate

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The one row of a list that has nothing to show. */
class EmptyItem : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.pf_item_empty

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        (viewHolder.itemView as TextView).setText(R.string.pf_nothing_to_show)
    }
}
