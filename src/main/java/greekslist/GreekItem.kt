/*
 * Binds one GreekUiData into a row of three texts; hasSameContentAs lets the adapter skip
 * rebinding when the data is unchanged.
 */
package greekslist

import android.widget.TextView
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks.GreeksView.GreekUiData
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import java.util.Locale

/** One greek of the strategy: its name and net value, and what it tells. */
class GreekItem(private val data: GreekUiData) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_greek

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val row = viewHolder.itemView
        row.findViewById<TextView>(R.id.greek_name).text = data.greekName
        // Four places in the US locale, so 0.05 reads "0.0500" with a point on every device.
        row.findViewById<TextView>(R.id.greek_value).text = String.format(Locale.US, "%.4f", data.greekValue)
        row.findViewById<TextView>(R.id.greek_desc).text = data.greekDesc
    }

    /**
     * Relies on the equals of data, so equal rows are not bound again during an update.
     */
    override fun hasSameContentAs(other: Item<*>) = other is GreekItem && other.data == data
}
