/*
 * Draws one income proof as a Groupie row and turns a tap into an UploadEvent on the section's
 * shared subject, which the presenter hands to selectItem.
 */
package zs

import android.widget.TextView
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject

/** The income proof at this row's position in [items]; a tap chooses it. */
class IncomeProofRow(private val items: List<IncomeProof>, private val events: PublishSubject<IncomeProofViewEvent>) :
    Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.ekyc_jet_option_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // The position indexes items directly, so the adapter must hold these rows in the same
        // order as items.
        val proof = items[position]
        viewHolder.itemView.findViewById<TextView>(R.id.tv_option).text = proof.name
        viewHolder.itemView.isSelected = proof.isSelected
        viewHolder.itemView.setOnClickListener {
            // The row changes nothing itself. It sends the flipped selection and a new mutable
            // copy of the list, so tapping a proof that is already chosen asks for it to be
            // unchosen.
            events.onNext(IncomeProofViewEvent.UploadEvent(proof.name, !proof.isSelected, position, items.toMutableList()))
        }
    }
}
