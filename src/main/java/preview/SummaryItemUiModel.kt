/*
 * Binds one label-value pair into the summary layout. Its id comes from the label's hash alone, so
 * two cells with the same label share an id. The context is unused.
 */
package preview

import android.content.Context
import android.widget.TextView
import com.calrirex.mobile.placeorder.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** One cell of the order preview's summary: its label above its value. */
class SummaryItemUiModel(private val item: Pair<String, String>, @Suppress("UNUSED_PARAMETER") context: Context) :
    Item<GroupieViewHolder>(item.first.hashCode().toLong()) {

    override fun getLayout() = R.layout.item_order_summary

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_summary_label).text = item.first
        viewHolder.itemView.findViewById<TextView>(R.id.tv_summary_value).text = item.second
    }
}
