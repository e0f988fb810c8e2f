/*
 * Shows the proof entry at its adapter position as a chip, selected when the entry is. A tap emits
 * a ProofAction carrying the entry's id, its position and the whole list.
 */
package os

import android.widget.TextView
import bankmodel.UiEvent
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import cr.ProofEntry
import io.reactivex.subjects.PublishSubject

/** The kind of bank proof at its row's place in [item]; a tap chooses it. */
class ProofItem(private val item: List<ProofEntry>, private val subject: PublishSubject<UiEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.ekyc_jet_proof_chip

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // The adapter position indexes the list directly, so the rows must line up one to one with
        // the list's entries.
        val entry = item[position]
        val chip = viewHolder.itemView as TextView
        chip.text = entry.label
        chip.isSelected = entry.selected
        chip.setOnClickListener { subject.onNext(UiEvent.ProofAction(entry.id, true, position, item)) }
    }
}
