/*
 * A checkbox row for one fundamental range. Its stable id comes from the range's key, and each
 * change swaps in a copy of the range and tells the handler.
 */
package fundamentalitems

import android.widget.CheckBox
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import sectors.SectorData

/** A fundamental range row; checking it sets the range's value, unchecking clears it. */
class FundamentalItem(
    var sector: SectorData,
    private val selectionHandler: (FundamentalItem) -> Unit
) : Item<GroupieViewHolder>(sector.key.hashCode().toLong()) {

    override fun getLayout() = R.layout.item_fundamental

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.txtFundamentalCaption).text = sector.caption
        view.findViewById<CheckBox>(R.id.cbFundamental).apply {
            // The listener is removed before isChecked is set, so a rebind does not report the old
            // state as a user change.
            setOnCheckedChangeListener(null)
            text = "${sector.title}: ${sector.subtitle}"
            isChecked = sector.value != null
            setOnCheckedChangeListener { _, checked ->
                sector = sector.copy(value = if (checked) sector.subtitle else null)
                selectionHandler(this@FundamentalItem)
            }
        }
    }

    /** Clears the row's choice. */
    fun release() {
        sector = sector.copy(value = null)
        // Rebinds the row so the checkbox shows unchecked.
        notifyChanged()
    }
}
