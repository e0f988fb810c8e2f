/*
 * A Groupie row showing a label and a value; it is redrawn when its value changes.
 */
package r80

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import otherdetailsmodel.OtherDetailsItem

/** A label and value row of a transaction's details; [setValue] changes its value in place. */
class DetailItem(item: OtherDetailsItem) : Item<GroupieViewHolder>() {

    /**
     * Other code can read it but only setValue can set it, so each change swaps in a copy and
     * calls notifyChanged, and the adapter binds the row again.
     */
    var item: OtherDetailsItem = item
        private set

    fun setValue(value: String) {
        item = item.copy(value = value)
        notifyChanged()
    }

    override fun getLayout() = R.layout.item_mf_detail

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.mf_detail_label).text = item.label
        viewHolder.itemView.findViewById<TextView>(R.id.mf_detail_value).text = item.value
    }
}
