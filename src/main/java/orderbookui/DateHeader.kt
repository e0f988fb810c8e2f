package orderbookui

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import java.text.SimpleDateFormat
import java.util.Locale

/** The day ([date], yyyy-MM-dd) over its orders in the order book, shown as e.g. "17 Dec 2026". */
class DateHeader(private val date: String) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_order_date

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.mf_order_date).text =
            SimpleDateFormat("dd MMM yyyy", Locale.US).format(DateFormatter.fromString(date))
    }
}
