/*
 * Renders one moving average into the two-column more-info row. The label is the period text with
 * the day count filled in. The value is the average to two decimals, two spaces, then the bullish
 * or bearish word.
 */
package movingaverageitems

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import movingaveragedata.MovingAverageEntry

/** A moving average: its period, its value, and whether the price trades above (bullish) or below it. */
class MovingAverageItem(private val entry: MovingAverageEntry) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val context = viewHolder.itemView.context
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = context.getString(R.string.quote_moving_average_days, entry.days)
        // String.format uses the device locale here, so the decimal sign follows it. An average of
        // 1523.456 above the price shows "1523.46" followed by the bullish text.
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = "%.2f  %s".format(
            entry.average, context.getString(if (entry.priceAbove) R.string.quote_moving_average_bullish else R.string.quote_moving_average_bearish)
        )
    }
}
