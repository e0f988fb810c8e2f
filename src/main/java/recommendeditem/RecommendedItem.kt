package recommendeditem

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import curatedmodel.ExchangeItem
import uihelpers.formatAmount

/** A scheme the shown portfolio recommends: its name, category and weight, and its part of the amount. */
class RecommendedItem(val scheme: ExchangeItem) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_card

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.mf_card_title).text = scheme.schemeName
        view.findViewById<TextView>(R.id.mf_card_detail).text = "${scheme.category} · ${"%.0f".format(scheme.weight)}%"
        view.findViewById<TextView>(R.id.mf_card_value).text = scheme.amount.formatAmount()
    }
}
