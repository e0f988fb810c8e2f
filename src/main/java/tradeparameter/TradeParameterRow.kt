/*
 * Binds a trade parameter's title and description string resources into a shared row layout,
 * leaving its value slot empty.
 */
package tradeparameter

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A row of the trade parameters explanation. */
class TradeParameterRow(private val item: TradeParameterItem) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.insta_row_title).setText(item.titleRes)
        view.findViewById<TextView>(R.id.insta_row_detail).apply {
            setText(item.descriptionRes)
            // Made visible on every bind, whatever state a reused view was left in.
            visibility = View.VISIBLE
        }
        // Clears the value field so a reused view keeps no earlier text.
        view.findViewById<TextView>(R.id.insta_row_value).text = ""
    }
}
