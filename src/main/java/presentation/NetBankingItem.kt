/*
 * Each row draws its bank through BankRow and reports a tap as NetBankingSelected on the subject
 * shared by the list.
 */
package presentation

import com.calrirex.ekycfundtransfer.R
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.BanksItem
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import events.BankSelectionEvent
import io.reactivex.subjects.PublishSubject

/** A bank to pay from by net banking; a tap picks it. */
class NetBankingItem(private val bank: BanksItem, private val events: PublishSubject<BankSelectionEvent>) :
    Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.ekyc_layout_user_bank_list_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        BankRow.bind(viewHolder.itemView, bank.bankDisplayName, bank.accountNumber, bank.logoPath,
            bank.isDownTime, bank.isHighFailure, false)
        // The listener is set on every bind and replaces the previous one, so a recycled row
        // reports the bank it now shows.
        viewHolder.itemView.setOnClickListener { events.onNext(BankSelectionEvent.NetBankingSelected(bank)) }
    }
}
