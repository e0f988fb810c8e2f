/*
 * Binds one rights issue into the shared label-value row, with the ex-date as the label and the
 * ratio and premium as the value.
 */
package rf0

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import jh0.RightsAction

/** A rights issue: its ex-date, ratio and premium. */
class RightsItem(private val action: RightsAction) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = action.exDate
        // The ratio text is shown as given and the premium to two decimals, e.g. "1:5" and 120
        // give "1:5  Rs 120.00".
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = "%s  Rs %.2f".format(action.ratio, action.premium)
    }
}
