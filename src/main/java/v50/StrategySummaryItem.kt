/*
 * Shows all label-value pairs as one row. Labels are joined by newlines in the title and values
 * likewise in the value field, so the nth label lines up with the nth value. setSummary swaps the
 * pairs and rebinds.
 */
package v50

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import e40.TextColors
import items.bindRow

/** Label and value lines of a trade (its terms, or its instruments), in [colors] on [background] when given. */
class StrategySummaryItem(
    private var details: List<Pair<String, String>>,
    private val colors: TextColors? = null,
    private val background: Int? = null
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val context = view.context
        // For example, pairs (Qty, 50) and (Lots, 1) give the title "Qty\nLots" and the value
        // "50\n1".
        bindRow(view, details.joinToString("\n") { it.first }, null, details.joinToString("\n") { it.second })
        // Title and value take the given colours; with no colours nothing is set here.
        colors?.let {
            view.findViewById<TextView>(R.id.insta_row_title).setTextColor(ContextCompat.getColor(context, it.title))
            view.findViewById<TextView>(R.id.insta_row_value).setTextColor(ContextCompat.getColor(context, it.subtitle))
        }
        background?.let { view.setBackgroundColor(ContextCompat.getColor(context, it)) }
    }

    fun setSummary(details: List<Pair<String, String>>) {
        this.details = details
        notifyChanged()
    }
}
