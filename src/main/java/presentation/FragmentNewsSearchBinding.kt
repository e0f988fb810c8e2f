package presentation

import com.calrirex.fundtransfer.R
import com.calrirex.fundtransfer.domain.clientBankDetails.BanksItem
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import events.BankListEvent
import io.reactivex.subjects.PublishSubject

/** A bank to pay from by net banking on the trading add-funds screen; a tap picks it. */
class FragmentNewsSearchBinding(private val bank: BanksItem, private val events: PublishSubject<BankListEvent>) :
    Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.layout_user_bank_list_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        BankRow.bind(viewHolder.itemView, bank.bankDisplayName, bank.accountNumber, bank.logoPath,
            bank.isDownTime, bank.isHighFailure, false)
        viewHolder.itemView.setOnClickListener { events.onNext(BankListEvent.BankSelectEvent(bank)) }
    }
}
