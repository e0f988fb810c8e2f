/*
 * A peer comparison row that labels a figure and shows its quote with two decimals; a replaced
 * director shows once the row binds again.
 */
package fg0

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import rh0.PeerFigure

/** One compared figure of a company; live prices replace [director]. */
class PeerLabelItem(var director: PeerFigure) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).setText(director.label)
        // Unsigned, with two decimals: 12.3 shows as "12.30".
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = "%.2f".format(director.quote)
    }
}
