/*
 * The heading row above the mutual fund holdings. It reuses the label-and-value layout
 * quote_more_info_row and fills both sides with fixed string resources for the scheme and shares
 * columns.
 */
package zf0

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The column heads above the schemes. */
class MFHoldingHeader : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).setText(R.string.quote_mf_holding_scheme)
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).setText(R.string.quote_mf_holding_shares)
    }
}
