/*
 * Binds a BasketEntry into the advice basket row and uses the entry's id as the Groupie item id,
 * so diffing matches rows by basket.
 */
package items

import android.widget.TextView
import basket.BasketEntry
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import formatting.AmountFormatter
import java.util.Locale

/** An advice basket's row: its name, what it holds, its minimum investment and its one-year return. */
class BasketItem(private val entry: BasketEntry) : Item<GroupieViewHolder>(entry.id.toLong()) {

    fun entry() = entry

    override fun getLayout() = R.layout.item_advice_basket

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.advice_basket_name).text = entry.name
        view.findViewById<TextView>(R.id.advice_basket_description).text = entry.description
        view.findViewById<TextView>(R.id.advice_basket_min_amount).text =
            view.context.getString(R.string.advice_basket_min_amount, AmountFormatter.format(entry.minAmount))
        // Locale.US keeps a dot as the decimal mark, and %+ always prints a sign: 4.5 shows as
        // "+4.50%", and -1.2 shows as "-1.20%".
        view.findViewById<TextView>(R.id.advice_basket_returns).text =
            view.context.getString(R.string.advice_basket_returns, String.format(Locale.US, "%+.2f%%", entry.returns))
    }

    /**
     * Content counts as the same only when the two entries are equal, so a changed entry redraws
     * the row.
     */
    override fun hasSameContentAs(other: Item<*>) = other is BasketItem && other.entry == entry
}
