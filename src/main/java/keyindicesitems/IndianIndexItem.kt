/*
 * Draws one index row of the sheet without changing its own tick. bind shows the stored selected
 * flag, and a click puts the box back to that flag and sends this item to the subject. The tick
 * therefore changes only when the owner binds a new item carrying the new flag.
 */
package keyindicesitems

import android.widget.CheckBox
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import indices.IndianItem
import io.reactivex.rxjava3.subjects.PublishSubject

/** One index of the sheet with its tick; a tap is sent to [selections] for the sheet to decide. */
class IndianIndexItem(
    val index: IndianItem,
    val selected: Boolean,
    private val selections: PublishSubject<Item<*>>
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_key_index

    /**
     * The scrip code, as a Long, is the row's id, so the same index keeps its row when the section
     * is updated.
     */
    override fun getId(): Long = index.scripCode.toLong()

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<CheckBox>(R.id.key_index_check).apply {
            text = index.symbol
            // The old listener comes off before isChecked is set, so a recycled view's previous
            // listener does not fire for this row.
            setOnCheckedChangeListener(null)
            isChecked = selected
            setOnClickListener {
                // The click has already flipped the box; setting it back keeps the view true to
                // the item until the list is rebuilt.
                isChecked = selected
                selections.onNext(this@IndianIndexItem)
            }
        }
    }

    /**
     * The same index with the same flag means no redraw; a changed flag rebinds the row.
     */
    override fun hasSameContentAs(other: Item<*>) = other is IndianIndexItem && other.index == index && other.selected == selected
}
