package com.calrirex.mobile.mutualfund.investinmf

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A dashboard card: a title, a detail line and a value, for [entry]; [onClick] when the card takes its own clicks. */
class MfCardItem(
    private val title: String,
    private val detail: String,
    private val value: String,
    val entry: Any,
    private val onClick: ((MfCardItem) -> Unit)?
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_card

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.mf_card_title).text = title
        view.findViewById<TextView>(R.id.mf_card_detail).text = detail
        view.findViewById<TextView>(R.id.mf_card_value).text = value
        onClick?.let { click -> view.setOnClickListener { click(this) } }
    }
}
