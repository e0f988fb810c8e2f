/*
 * Draws one contract note into its row and reports a tap by pushing the row's item into the shared
 * `clicks` subject, so whoever listens learns which note was chosen. The amount goes through
 * `MoneyFormatter`, and the trade count fills the format argument of a string resource.
 */
package dj0

import android.widget.TextView
import com.calrirex.mobile.tradingreportsui.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.rxjava3.subjects.PublishSubject
import ui0.ContractNoteItem
import xj.MoneyFormatter

/** One contract note; a click asks for it by email. */
class ContractNoteRow(private val item: ContractNoteItem, private val clicks: PublishSubject<ContractNoteItem>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_contract_note

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val root = viewHolder.itemView
        root.findViewById<TextView>(R.id.tv_note_no).text = item.noteNo
        root.findViewById<TextView>(R.id.tv_note_date).text = item.date
        root.findViewById<TextView>(R.id.tv_note_exchange).text = item.exchange
        root.findViewById<TextView>(R.id.tv_note_trades).text = root.context.getString(R.string.tr_contract_note_trades, item.trades)
        root.findViewById<TextView>(R.id.tv_note_amount).text = MoneyFormatter.format(item.netAmount)
        // Each bind sets a fresh listener, so a recycled row reports the item it was last bound
        // to, not an earlier one.
        root.setOnClickListener { clicks.onNext(item) }
    }
}
