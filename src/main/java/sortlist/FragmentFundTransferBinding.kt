/*
 * A Groupie row for one holdings sort, keyed by the sort's id, whose two radio buttons show and
 * set the chosen order. The row holds an immutable SortItem, replaces it with a copy on each
 * change, and then tells its owner.
 */
package sortlist

import android.widget.RadioButton
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import sortmodel.SortItem

/** A sort's row: its title and the two orders; choosing one tells [onClick] with the order chosen in [sortItem]. */
class FragmentFundTransferBinding(sortItem: SortItem, private val onClick: (FragmentFundTransferBinding) -> Unit) :
    Item<GroupieViewHolder>(sortItem.id.toLong()) {

    var sortItem: SortItem = sortItem
        private set

    /** Unchecks both orders. */
    fun clearSelection() {
        sortItem = sortItem.copy(isSelected = false, isDefault = false)
        notifyChanged()
    }

    override fun getLayout() = R.layout.pf_item_sort

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.txtSortTitle).setText(sortItem.title)
        val descending = view.findViewById<RadioButton>(R.id.rbSortDescending)
        val ascending = view.findViewById<RadioButton>(R.id.rbSortAscending)
        // The listeners are removed before isChecked is set, so drawing the saved state does not
        // count as a choice.
        descending.setOnCheckedChangeListener(null)
        ascending.setOnCheckedChangeListener(null)
        // isSelected drives the descending button and isDefault drives the ascending one.
        descending.isChecked = sortItem.isSelected
        ascending.isChecked = sortItem.isDefault
        descending.setOnCheckedChangeListener { _, checked -> if (checked) choose(descending = true) }
        ascending.setOnCheckedChangeListener { _, checked -> if (checked) choose(descending = false) }
    }

    private fun choose(descending: Boolean) {
        // Exactly one of the two flags ends up true, so choosing descending leaves isSelected true
        // and isDefault false.
        sortItem = sortItem.copy(isSelected = descending, isDefault = !descending)
        onClick(this)
    }
}
