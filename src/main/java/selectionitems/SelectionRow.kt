/*
 * Shows an index's symbol in a checkbox ticked as the row was built. A tap puts that tick back and
 * passes the row to the observer, so only a newly built row changes what is shown.
 */
package selectionitems

import android.widget.CheckBox
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import indices.IndianItem
import io.reactivex.Observer

/** One index of the edit-markets sheet with its tick; a tap is sent to [selections] for the sheet to decide. */
open class SelectionRow(
    val index: IndianItem,
    val selected: Boolean,
    private val selections: Observer<Item<*>>
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_key_index

    override fun getId(): Long = index.scripCode.toLong()

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<CheckBox>(R.id.key_index_check).apply {
            text = index.symbol
            // The listener is cleared before the tick is set, so setting the tick on a recycled
            // view fires no listener left from an earlier bind.
            setOnCheckedChangeListener(null)
            isChecked = selected
            setOnClickListener {
                isChecked = selected
                selections.onNext(this@SelectionRow)
            }
        }
    }

    /**
     * Rows of different subclasses never count as the same content, even with the same index and
     * tick.
     */
    override fun hasSameContentAs(other: Item<*>) = other is SelectionRow && other.javaClass == javaClass && other.index == index && other.selected == selected
}
