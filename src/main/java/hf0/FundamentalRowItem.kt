package hf0

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** One figure of the quote's overview grid: its label and value ("-" while unknown). */
open class FundamentalRowItem(val labelRes: Int) : Item<GroupieViewHolder>() {

    var value: String = "-"

    override fun getLayout() = R.layout.item_quote_fundamental

    override fun getSpanSize(spanCount: Int, position: Int) = 1

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tvLabel).setText(labelRes)
        viewHolder.itemView.findViewById<TextView>(R.id.tvValue).text = value
    }
}
