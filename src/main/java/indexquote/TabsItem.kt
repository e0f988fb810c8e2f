/*
 * Draws the two tab buttons, with the chosen one disabled, and passes a tap to the owner's
 * callback; the owner sets selected and calls notifyChanged to redraw.
 */
package indexquote

import android.widget.Button
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The choice between the index's gainers and losers; the chosen one is shown disabled. */
class TabsItem(private val onSelect: (TabType) -> Unit) : Item<GroupieViewHolder>() {

    var selected = TabType.GAINERS

    override fun getLayout() = R.layout.item_index_tabs

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        // Each bind sets both listeners again, so a recycled view never keeps another item's
        // callback.
        mapOf(R.id.btnGainers to TabType.GAINERS, R.id.btnLosers to TabType.LOSERS).forEach { (id, tab) ->
            view.findViewById<Button>(id).apply {
                isEnabled = tab != selected
                setOnClickListener { onSelect(tab) }
            }
        }
    }
}
