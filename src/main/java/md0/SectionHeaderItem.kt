package md0

import android.view.View
import bd0.UiEvent
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject

/** The heading of the equity holdings list; for a customer ([isSelectionEnabled]) with the link to add holdings kept elsewhere. */
class SectionHeaderItem(private val isSelectionEnabled: Boolean, private val events: PublishSubject<UiEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.pf_item_section_header

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<View>(R.id.txtAddOutside).apply {
            visibility = if (isSelectionEnabled) View.VISIBLE else View.GONE
            setOnClickListener { events.onNext(UiEvent.Navigation) }
        }
    }
}
