/*
 * Displays one bank from the trading bank list in the same way, with that module's BanksItem and
 * layout. A tap posts BankListEvent.Selected, which BankListPresenter passes to onBankSelected.
 */
package banks

import com.calrirex.fundtransfer.R
import com.calrirex.fundtransfer.domain.clientBankDetails.BanksItem
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import events.BankListEvent
import io.reactivex.subjects.PublishSubject
import presentation.BankRow

/** A row of the trading bank list; a tap picks its bank. */
class BankItemWrapper(val bankItem: BanksItem, private val events: PublishSubject<BankListEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.layout_user_bank_list_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        BankRow.bind(viewHolder.itemView, bankItem.bankDisplayName, bankItem.accountNumber, bankItem.logoPath,
            bankItem.isDownTime, bankItem.isHighFailure, bankItem.isSelected)
        // Set anew on each bind, so a recycled row reports its current bank.
        viewHolder.itemView.setOnClickListener { events.onNext(BankListEvent.Selected(bankItem)) }
    }
}
