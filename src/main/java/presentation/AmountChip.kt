/*
 * Shows one suggested amount as a tappable chip that reports itself through the screen's shared
 * event subject.
 */
package presentation

import android.widget.TextView
import com.calrirex.ekycfundtransfer.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import events.BankSelectionEvent
import io.reactivex.subjects.PublishSubject

/** A suggested amount; a tap adds it to the amount. */
class AmountChip(private val amount: Int, private val events: PublishSubject<BankSelectionEvent>) :
    Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.ekyc_layout_amount_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val chip = viewHolder.itemView.findViewById<TextView>(R.id.txtAmountChip)
        // For amount 500 the chip reads a plus, a space, the ekyc_fund_rupee text and 500.
        chip.text = "+ ${chip.context.getString(R.string.ekyc_fund_rupee)}$amount"
        // The event carries the raw amount.
        viewHolder.itemView.setOnClickListener { events.onNext(BankSelectionEvent.AmountSelected(amount)) }
    }
}
