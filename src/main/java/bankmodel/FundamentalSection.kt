/*
 * Shows one account the lead's bank found, beside that bank's name, as a Groupie row. Tapping the
 * row posts SelectBank with the account on the shared event bus, and the bank step's presenter
 * turns that into onYesBankAccountSelected.
 */
package bankmodel

import android.widget.TextView
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject

/** A row of an account the lead's bank found; a tap picks it. */
class FundamentalSection(
    private val account: YesBankAccount,
    private val bankName: String,
    private val events: PublishSubject<UiEvent>
) : Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.ekyc_jet_bank_account_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_row_bank_name).text = bankName
        viewHolder.itemView.findViewById<TextView>(R.id.tv_row_account_no).text = account.accountNumber
        viewHolder.itemView.findViewById<TextView>(R.id.tv_row_branch).text = account.branchName
        // The listener is set on each bind, replacing the one a reused row held, so a tap reports
        // this row's account.
        viewHolder.itemView.setOnClickListener { events.onNext(UiEvent.SelectBank(account)) }
    }
}
