package items

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import sorting.SortOption

/** A sort chip of the advice baskets' page: a tap chooses the option's other order and tells [onSelect]. */
class SortOptionItem(val option: SortOption, private val onSelect: (SortOptionItem) -> Unit) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_advice_sort_option

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.advice_sort_option).apply {
            text = option.selectedLabel()?.let { "${option.key}: $it" } ?: option.key
            isSelected = option.selected
            setOnClickListener {
                option.choose(!option.ascSelected)
                onSelect(this@SortOptionItem)
            }
        }
    }
}
