package sorting

import android.widget.RadioButton
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A row of the advice baskets' sort sheet: the option and its two orders; picking one tells [listener]. */
class SortItemWrapper(val option: SortOption, private val listener: (SortItemWrapper) -> Unit) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_sort_watchlist

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.txtSortTitle).text = option.key
        listOf(R.id.rbAscending to true, R.id.rbDescending to false).forEach { (id, ascending) ->
            view.findViewById<RadioButton>(id).apply {
                text = if (ascending) option.ascLabel else option.descLabel
                isChecked = if (ascending) option.ascSelected else option.descSelected
                setOnClickListener {
                    option.choose(ascending)
                    listener(this@SortItemWrapper)
                }
            }
        }
    }

    /** Redraws the row after its choice changed. */
    fun refresh() = notifyChanged()
}
