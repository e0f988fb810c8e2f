/*
 * Renders one proof option row, marks it selected from the proof's own flag, and publishes a
 * ProofSelected event when the row is tapped.
 */
package rs

import android.widget.TextView
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject

/** The proof at this row's position in [items]; a tap chooses it. */
class CmrProofAdapterItem(private val items: List<CmrProofItem>, private val events: PublishSubject<CmrSubject>, private val isEdit: Boolean) :
    Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.ekyc_jet_option_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // The proof is looked up by the adapter position, so this row must sit at the same index
        // as its proof in items.
        val proof = items[position]
        viewHolder.itemView.findViewById<TextView>(R.id.tv_option).text = proof.label
        viewHolder.itemView.isSelected = proof.selected
        // The event carries the key, the edit flag, this position and the whole list.
        viewHolder.itemView.setOnClickListener { events.onNext(CmrSubject.ProofSelected(proof.key, isEdit, position, items)) }
    }
}
