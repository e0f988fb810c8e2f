/*
 * Shows one IFSC search result as a row in the branch picker: binding fills two formatted lines
 * (bank with branch, IFSC with city), and a tap sends a BranchItemClicked carrying that branch on
 * the subject the picker shares.
 */
package er

import android.widget.TextView
import bankmodel.IfscSearchData
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import dr.SchemeDetail
import io.reactivex.subjects.PublishSubject

/** A branch in the branch picker: its bank, branch, city and IFSC; a tap sends it on [subject]. */
class BranchItem(private val branch: IfscSearchData, private val subject: PublishSubject<SchemeDetail>) :
    Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.item_bank_branch

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tv_branch_name).text =
            view.context.getString(R.string.ekyc_jet_branch_name, branch.bankName, branch.branchName)
        view.findViewById<TextView>(R.id.tv_branch_ifsc).text =
            view.context.getString(R.string.ekyc_jet_branch_ifsc, branch.ifscCode, branch.city)
        // Each bind replaces the listener, so a recycled row reports only the branch it now shows.
        view.setOnClickListener { subject.onNext(SchemeDetail.BranchItemClicked(branch)) }
    }
}
