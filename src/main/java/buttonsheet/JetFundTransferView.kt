/*
 * A groupie list row for one MoreButtonEvent, drawn as the event's title.
 */
package buttonsheet

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import moreactions.MoreButtonEvent

/** One row of the actions sheet: the action's title. */
class JetFundTransferView(val event: MoreButtonEvent) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.pf_item_action

    /**
     * The cast throws unless the root view of pf_item_action is a TextView.
     */
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        (viewHolder.itemView as TextView).setText(event.title)
    }
}
