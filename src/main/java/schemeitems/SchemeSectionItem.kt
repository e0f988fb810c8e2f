package schemeitems

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import ix.SchemeItem

/** A label and its value in a preview's section, one cell of the grid. */
class SchemeSectionItem(private val item: SchemeItem) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_detail

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.mf_detail_label).text = item.label
        viewHolder.itemView.findViewById<TextView>(R.id.mf_detail_value).text = item.value
    }
}
