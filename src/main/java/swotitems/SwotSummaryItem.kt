package swotitems

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import swotdata.SwotItem

/** The count of points in each quarter of the analysis, e.g. "Strengths 3  Weakness 1". */
class SwotSummaryItem(private val data: List<SwotItem>) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_title

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowTitle).text = data.joinToString("  ") { "${it.title} ${it.points.size}" }
    }
}
