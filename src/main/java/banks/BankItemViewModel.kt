/*
 * Displays one bank from the account-opening bank list. BankRow fills the row with its name,
 * account number and logo, plus its downtime, high-failure and selected flags. A tap posts
 * BankSelectionEventType with this bank, which EKycBankListPresenter turns into onBankSelected.
 */
package banks

import com.calrirex.ekycfundtransfer.R
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.BanksItem
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import events.BankSelectionEvent
import io.reactivex.subjects.PublishSubject
import presentation.BankRow

/** A row of the bank list; a tap picks its bank. */
class BankItemViewModel(val bank: BanksItem, private val events: PublishSubject<BankSelectionEvent>) :
    Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.ekyc_layout_user_bank_list_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        BankRow.bind(viewHolder.itemView, bank.bankDisplayName, bank.accountNumber, bank.logoPath,
            bank.isDownTime, bank.isHighFailure, bank.isSelected)
        // Set on every bind, so a recycled row reports the bank it now shows.
        viewHolder.itemView.setOnClickListener { events.onNext(BankSelectionEvent.BankSelectionEventType(bank)) }
    }
}
