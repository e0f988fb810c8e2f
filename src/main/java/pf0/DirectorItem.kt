package pf0

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import ih0.CompanyFact

/** A director and their role, or a background fact; two share a row. */
class DirectorItem(private val fact: CompanyFact) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun getSpanSize(spanCount: Int, position: Int) = 1

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = fact.label
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = fact.value
    }
}
