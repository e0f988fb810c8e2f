/*
 * Shows one IFSC search result as a row and turns a tap on it into a SearchResults event that
 * carries that branch.
 */
package ps

import android.widget.TextView
import bankmodel.IfscSearchData
import bankmodel.UiEvent
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject

/** A branch the IFSC search found; a tap picks it. */
class BankNameItem(private val branch: IfscSearchData, private val events: PublishSubject<UiEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.ekyc_jet_bank_account_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_row_bank_name).text = branch.bankName
        viewHolder.itemView.findViewById<TextView>(R.id.tv_row_account_no).text = branch.ifscCode
        // Branch and city are joined with ", ", so an empty city still leaves the trailing
        // separator.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_row_branch).text = branch.branchName + ", " + branch.city
        // The listener is set on every bind, which replaces the one left by the item that last
        // used this recycled view.
        viewHolder.itemView.setOnClickListener { events.onNext(UiEvent.SearchResults(branch)) }
    }
}
