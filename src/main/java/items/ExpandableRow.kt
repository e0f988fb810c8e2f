package items

import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import selection.SelectionAdapter

/** A report row that opens to show more; being open is its selection, so opening one can close the others. */
abstract class ExpandableRow(id: Long, private var expanded: Boolean) : Item<GroupieViewHolder>(id), SelectionAdapter.Item {

    fun isExpanded() = expanded

    fun toggleExpanded() = setSelected(!expanded)

    override fun isSelected() = expanded

    override fun setSelected(selected: Boolean) = setExpanded(selected)

    open fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        notifyChanged()
    }
}
