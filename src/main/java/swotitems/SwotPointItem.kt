/*
 * Shows one SWOT point in the label/value row layout, painted with the card's background so the
 * points and heading read as one card.
 */
package swotitems

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import swotdata.CardStyle

/** One point of a SWOT card, on the card's background. */
class SwotPointItem(private val point: String, private val cardStyle: CardStyle) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.context, cardStyle.backgroundColorRes))
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = point
        // The value column is blanked on every bind, so a recycled view cannot keep text from an
        // earlier bind.
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = ""
    }
}
