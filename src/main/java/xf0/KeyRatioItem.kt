/*
 * Shows one KeyRatioData as a row, putting its label and value into two text views each time the
 * row is bound.
 */
package xf0

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import mh0.KeyRatioData

/** A key ratio's row: its label and value. */
class KeyRatioItem(private val data: KeyRatioData) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    /**
     * Sets both texts on every bind, so a reused row never keeps the previous ratio's text.
     */
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = data.label
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = data.value
    }
}
