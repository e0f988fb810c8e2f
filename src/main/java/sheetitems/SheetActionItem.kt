/*
 * Binds a sheet action to a row whose root view is a TextView: the action's title as its text and
 * the action's icon at the start of the text.
 */
package sheetitems

import android.widget.TextView
import com.calrirex.mobile.R
import com.calrirex.mobile.portfolio.restructureportfolio.SheetAction
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** One action of a bottom sheet: its icon and its title. */
internal class SheetActionItem(val action: SheetAction) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.pf_item_action

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        (viewHolder.itemView as TextView).apply {
            setText(action.title)
            // The icon goes in the left slot; a zero resource id leaves the other sides empty.
            setCompoundDrawablesWithIntrinsicBounds(action.icon, 0, 0, 0)
        }
    }
}
