package md0

import android.view.View
import bd0.UiEvent
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject

/** The fund holdings list's footer: a spinner until [isFinished], then the link to add funds kept elsewhere. */
class SectionLoadingItem(private val isFinished: Boolean, private val eventObserver: PublishSubject<UiEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.pf_item_section_loading

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<View>(R.id.pbSectionLoading).visibility = if (isFinished) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.txtSectionAdd).setOnClickListener { eventObserver.onNext(UiEvent.AddClick) }
    }
}
