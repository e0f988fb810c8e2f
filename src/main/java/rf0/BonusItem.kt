/*
 * Binds one bonus issue into the shared label-value row layout, taking both texts straight from
 * the action.
 */
package rf0

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import jh0.BonusAction

/** A bonus issue: its ex-date and ratio. */
class BonusItem(private val action: BonusAction) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = action.exDate
        // The ratio is shown exactly as given, with no number formatting applied here.
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = action.ratio
    }
}
