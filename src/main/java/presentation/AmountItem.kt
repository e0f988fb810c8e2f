/*
 * A Groupie row that shows one fixed amount as a chip. Binding sets the chip's label and a click
 * listener that pushes the amount into the subject the screen shares with its other rows.
 */
package presentation

import android.widget.TextView
import com.calrirex.fundtransfer.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import events.BankListEvent
import io.reactivex.subjects.PublishSubject

/** A suggested amount on the trading add-funds screen; a tap adds it to the amount. */
class AmountItem(private val amount: Int, private val events: PublishSubject<BankListEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.layout_amount_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val chip = viewHolder.itemView.findViewById<TextView>(R.id.txtAmountChip)
        // For an amount of 500, the label is "+ ", then the fund_rupee string, then 500. The
        // amount is a whole number.
        chip.text = "+ ${chip.context.getString(R.string.fund_rupee)}$amount"
        viewHolder.itemView.setOnClickListener { events.onNext(BankListEvent.VpaEvent(amount)) }
    }
}
