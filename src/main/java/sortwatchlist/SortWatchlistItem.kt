/*
 * A Groupie row, keyed by the hash of the sort's id, that draws one SortItem's title and its two
 * orders. When an order is clicked, it changes that same SortItem object in place. Redrawing after
 * a change is left to rebind or refresh.
 */
package sortwatchlist

import android.widget.RadioButton
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import sorting.SortItem

/** A sort row: its title and its two orders; choosing one tells [itemChangeListener]. */
class SortWatchlistItem(
    val sortItem: SortItem,
    private val itemChangeListener: (SortWatchlistItem) -> Unit
) : Item<GroupieViewHolder>(sortItem.id.hashCode().toLong()) {

    override fun getLayout() = R.layout.item_sort_watchlist

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.txtSortTitle).text = sortItem.title
        view.findViewById<RadioButton>(R.id.rbAscending).apply {
            text = sortItem.ascendingOrder
            setOnCheckedChangeListener(null)
            isChecked = sortItem.isAscendingSelected
            // Clicks, not check changes, lead to choose, so setting isChecked while binding
            // reports nothing.
            setOnClickListener { choose(ascending = true) }
        }
        view.findViewById<RadioButton>(R.id.rbDescending).apply {
            text = sortItem.descendingOrder
            isChecked = sortItem.isDescendingSelected
            setOnClickListener { choose(ascending = false) }
        }
    }

    /**
     * Sets exactly one order and tells the listener, but does not redraw this row itself.
     */
    private fun choose(ascending: Boolean) {
        sortItem.isAscendingSelected = ascending
        sortItem.isDescendingSelected = !ascending
        itemChangeListener(this)
    }

    /** Redraws the row after its choice changed. */
    fun rebind() = notifyChanged()

    /** Clears the row's choice. */
    fun refresh() {
        // Clears both flags on the shared SortItem, then redraws so neither button shows as
        // checked.
        sortItem.reset()
        notifyChanged()
    }
}
