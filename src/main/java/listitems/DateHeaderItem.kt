/*
 * Shows a call group's date as a header row, with a null date shown as empty text.
 */
package listitems

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The date a group of calls was given on, above them. */
class DateHeaderItem(private val date: String?) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_advice_date_header

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_advice_date).text = date.orEmpty()
    }

    /**
     * Headers match on their date alone. Since the date is their only content, hasSameContentAs
     * reuses this check, and a header with an unchanged date counts as unchanged.
     */
    override fun isSameAs(other: Item<*>) = other is DateHeaderItem && other.date == date

    override fun hasSameContentAs(other: Item<*>) = isSameAs(other)
}
