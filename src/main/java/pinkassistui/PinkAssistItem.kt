/*
 * Binds a help topic's title and description into its row layout and pushes a Selected event
 * carrying the topic into the shared events subject on each tap of the row.
 */
package pinkassistui

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import pinkassistdata.PinkAssistTopic

/** A help topic's row: its title and what it covers; a tap selects it. */
class PinkAssistItem(private val topic: PinkAssistTopic, private val events: PublishSubject<PinkAssistEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_pink_assist

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tv_pink_title).text = topic.title
        view.findViewById<TextView>(R.id.tv_pink_description).text = topic.description
        // The listener is set again on every bind, so a recycled view reports the topic it now
        // shows.
        view.setOnClickListener { events.onNext(PinkAssistEvent.Selected(topic)) }
    }
}
