/*
 * Turns one month's assets-under-management entry into a row of the shared quote row layout. The
 * label column gets the value in crores, followed by the month's change when there is one. The
 * value column gets the month.
 */
package movement

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import model.MovementItem
import java.util.Locale

/** A month's assets under management: the value in crores with its change, and the month. */
class AmuMovementItem(private val movement: MovementItem) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_quote_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // The change is empty when there is none to show; a change of 2.5 becomes " (+2.50%)".
        val change = movement.changePercent?.let { String.format(Locale.US, " (%+.2f%%)", it) }.orEmpty()
        // Locale.US fixes the grouping and decimal signs, so 12345.6 shows as "₹12,345.60 Cr" on
        // any device.
        viewHolder.itemView.findViewById<TextView>(R.id.mf_row_label).text = String.format(Locale.US, "₹%,.2f Cr", movement.aumCr) + change
        viewHolder.itemView.findViewById<TextView>(R.id.mf_row_value).text = movement.date
    }
}
