package marginitems

import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.GroupieViewHolder
import marginmodel.MarginUiModel

/** An allocation of a fund (e.g. margin used); a tap opens or closes its items. */
class CashItemViewModel(allocation: MarginUiModel.Allocation) : MarginRow(allocation.name, allocation.amount, 1), ExpandableItem {
    private lateinit var group: ExpandableGroup

    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        group = onToggleListener
    }

    override fun onBound(viewHolder: GroupieViewHolder) {
        viewHolder.itemView.setOnClickListener { group.onToggleExpanded() }
    }
}
