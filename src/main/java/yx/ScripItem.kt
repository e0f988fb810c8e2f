/*
 * A Groupie row of the surveillance sheet built from one SurvellianceScripInfo. bind shows the
 * scrip name and a line formatted from the measure's short code and its description.
 */
package yx

import android.widget.TextView
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.surveillance.SurvellianceScripInfo
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** One row of the surveillance sheet: the scrip, and the surveillance measure it is under. */
class ScripItem(private val info: SurvellianceScripInfo) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_survelliance_scrip

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_scrip_name).text = info.scripName
        // The string resource is a format that takes the short code first and its description
        // second.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_short_code).text =
            viewHolder.itemView.context.getString(R.string.survelliance_scrip_measure, info.shortCode, info.shortCodeDescription)
    }

    /**
     * Two rows count as having the same content when both hold equal info, as
     * SurvellianceScripInfo's equals decides.
     */
    override fun hasSameContentAs(other: Item<*>) = other is ScripItem && other.info == info
}
