/*
 * Binds the title and an optional link. Whether the link shows depends only on whether an action
 * was passed, not on its label.
 */
package homehelper

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A home section's heading, with an action link ("See all", "Edit") when [action] is given. */
class HeaderItem(
    private val title: String,
    private val actionLabel: String = "",
    private val action: (() -> Unit)? = null
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_home_header

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.home_header_title).text = title
        viewHolder.itemView.findViewById<TextView>(R.id.home_header_action).apply {
            text = actionLabel
            // A null action hides the link, yet the label and listener are still set, and the safe
            // call turns a tap into a no-op.
            visibility = if (action == null) View.GONE else View.VISIBLE
            setOnClickListener { action?.invoke() }
        }
    }
}
