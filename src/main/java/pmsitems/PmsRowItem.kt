package pmsitems

import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import pmsmodel.PmsUiState
import portfolioevent.FragmentEvent
import com.calrirex.mobile.portfoliodomain.PortfolioRows

/** A PMS scheme's row: its name, invested and current value and gain; a tap is told to [events]. */
class PmsRowItem(private val scheme: PmsUiState.Scheme, private val events: PublishSubject<FragmentEvent>) :
    Item<GroupieViewHolder>() {

    override fun getLayout() = PortfolioRows.ROW

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        PortfolioRows.bindValued(viewHolder.itemView, scheme)
        viewHolder.itemView.setOnClickListener { events.onNext(FragmentEvent.UiEvent(scheme)) }
    }
}
