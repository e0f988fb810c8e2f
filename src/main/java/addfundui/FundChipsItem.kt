package addfundui

import android.widget.TextView
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject

/** The suggested amount at this row's position in [amounts]; a tap adds it, until the lead has paid. */
class FundChipsItem(private val amounts: List<String>, private val events: PublishSubject<AddFundUiEvent>, private val isSuccessful: Boolean) :
    Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.ekyc_jet_option_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val amount = amounts[position]
        viewHolder.itemView.findViewById<TextView>(R.id.tv_option).text = amount
        viewHolder.itemView.isEnabled = !isSuccessful
        viewHolder.itemView.setOnClickListener { events.onNext(AddFundUiEvent.ChipSelected(amount)) }
    }
}
