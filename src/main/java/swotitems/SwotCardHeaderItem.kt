/*
 * Draws a SWOT card's heading from its CardStyle: the title text, the text and background colours
 * resolved from resource ids, and the icon.
 */
package swotitems

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import swotdata.CardStyle

/** A SWOT card's heading, in the card's colours with its icon. */
class SwotCardHeaderItem(private val cardStyle: CardStyle) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_title

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val context = viewHolder.itemView.context
        viewHolder.itemView.findViewById<TextView>(R.id.rowTitle).apply {
            text = cardStyle.title
            setTextColor(ContextCompat.getColor(context, cardStyle.textColorRes))
            setBackgroundColor(ContextCompat.getColor(context, cardStyle.backgroundColorRes))
            // The icon goes in the left slot only; the zeros leave the top, right and bottom
            // without drawables.
            setCompoundDrawablesWithIntrinsicBounds(cardStyle.imageRes, 0, 0, 0)
        }
    }
}
