/*
 * Shows one nominee row; the row reads its nominee from the whole list by the adapter position it
 * is bound at.
 */
package ft

import android.widget.TextView
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import wr.NomineeData

/** The nominee at this row's position in [nomineeData]: name, relation and share. */
class NomineeItem(private val nomineeData: List<NomineeData>, private val itemViewEvent: PublishSubject<NomineeChipEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.ekyc_jet_nominee_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // The row must sit at the same position as its nominee's index in the list, or it shows
        // another nominee or throws IndexOutOfBoundsException.
        val nominee = nomineeData[position]
        viewHolder.itemView.findViewById<TextView>(R.id.tv_nominee_name).text = nominee.name
        viewHolder.itemView.findViewById<TextView>(R.id.tv_nominee_detail).text =
            viewHolder.itemView.context.getString(R.string.ekyc_jet_nominee_detail, nominee.relation, nominee.share)
    }
}
