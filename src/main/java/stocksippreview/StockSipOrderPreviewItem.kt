/*
 * Groupie cell showing one label and value pair of the stock SIP preview grid, label first and
 * value second as the mapper builds them.
 */
package stocksippreview

import android.content.Context
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** One field of the stock SIP preview grid: its label over its value. */
class StockSipOrderPreviewItem(private val field: Pair<String, String>, private val context: Context) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_stock_sip_preview

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.txtPreviewLabel).text = field.first
        viewHolder.itemView.findViewById<TextView>(R.id.txtPreviewValue).text = field.second
    }

    /**
     * Each cell takes one grid column whatever the span count, so a two-span grid shows two fields
     * per row.
     */
    override fun getSpanSize(spanCount: Int, position: Int) = 1
}
