/*
 * A footer row that only wires its reload button: a tap pushes RefreshClicked into the shared
 * holdings event subject, and whoever subscribes to that subject does the reloading.
 */
package hd0

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import gd0.DematHoldingsEvent
import io.reactivex.subjects.PublishSubject

/** The equity holdings list's footer: a link that loads the holdings again. */
class ActionItem(private val eventSubject: PublishSubject<DematHoldingsEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.pf_item_demat_action

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<android.view.View>(R.id.btnDematReload).setOnClickListener { eventSubject.onNext(DematHoldingsEvent.RefreshClicked) }
    }
}
