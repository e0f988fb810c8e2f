/*
 * A row for one scheme holding the company's shares: the scheme name on the label side and the
 * share count with its percent of assets on the value side.
 */
package zf0

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import nh0.MFHoldingData

/** A scheme holding the company's shares. */
class MFHoldingItem(private val holding: MFHoldingData) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = holding.schemeName
        // Formats in the default locale; in an English locale, shares 1234567 and percent 3.456
        // give "1,234,567  (3.46%)". %d needs shares to be an integer type.
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = "%,d  (%.2f%%)".format(holding.shares, holding.percentOfAssets)
    }
}
