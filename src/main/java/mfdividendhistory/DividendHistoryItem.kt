package mfdividendhistory

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import mfmodel.DividendRecord

/** A dividend: its record date, and the amount per unit with its yield on the NAV. */
class DividendHistoryItem(private val dividend: DividendRecord) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_quote_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.mf_row_label).text = dividend.recordDate
        viewHolder.itemView.findViewById<TextView>(R.id.mf_row_value).text = "${dividend.amountText()} (${dividend.yieldText()})"
    }
}
