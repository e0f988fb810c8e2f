package eventitems

import com.calrirex.mobile.portfoliodomain.PortfolioRows
import com.calrirex.mobile.portfoliodomain.sort.EventType
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import eventdata.EventData

/** An event's row: the scrip and what it gives, and the day. */
class EventItem(private val eventType: EventType, private val event: EventData) : Item<GroupieViewHolder>() {

    override fun getLayout() = PortfolioRows.ROW

    override fun bind(viewHolder: GroupieViewHolder, position: Int) =
        PortfolioRows.bindRow(viewHolder.itemView, event.symbol, event.detail, event.date, eventType.name)
}
