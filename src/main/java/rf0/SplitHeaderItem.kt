/*
 * Fills the shared label-value row with fixed column titles for splits, heading the split rows
 * that use the same layout.
 */
package rf0

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import jh0.SplitAction

/** The column heads of the splits. */
class SplitHeaderItem(private val action: SplitAction) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // Both titles are read from the row view's context on every bind rather than held by the
        // item.
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = viewHolder.itemView.context.getString(R.string.quote_corp_ex_date)
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = viewHolder.itemView.context.getString(R.string.quote_corp_split_heads)
    }
}
