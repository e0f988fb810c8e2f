/*
 * Shows one Volume in the shared row layout: the label names its period in days, the value its
 * average volume and delivery share.
 */
package volumes

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import model.Volume

/** A period's average daily volume and delivery share. */
class VolumeItem(private val volume: Volume) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text =
            viewHolder.itemView.context.getString(R.string.quote_moving_average_days, volume.days)
        // For 1234567 and 42.36 this gives "1,234,567  (42.4%)" in an English locale, since format
        // follows the default locale.
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = "%,d  (%.1f%%)".format(volume.averageVolume, volume.deliveryPercent)
    }
}
