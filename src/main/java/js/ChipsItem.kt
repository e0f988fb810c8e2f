package js

import android.widget.TextView
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject

/** The suggested amount at this row's position in [amounts]; a tap adds it to the sheet's amount. */
class ChipsItem(private val amounts: List<String>, private val events: PublishSubject<AddFundEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.ekyc_jet_option_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val amount = amounts[position]
        viewHolder.itemView.findViewById<TextView>(R.id.tv_option).text = amount
        viewHolder.itemView.setOnClickListener { events.onNext(AddFundEvent.Chip(amount)) }
    }
}
