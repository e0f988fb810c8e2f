/*
 * A row for one past query. It shows the query text, and a tap sends SearchQuery with that same
 * text on the search's event subject.
 */
package n80

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import l80.SearchUiEvent

/** A past search of the mutual-fund search; tapping it runs it again. */
class SearchHistoryItem(val text: String, private val events: PublishSubject<SearchUiEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_search_history

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.mf_search_history_text).text = text
        // Each bind replaces the listener, so a recycled view always sends its current row's text.
        viewHolder.itemView.setOnClickListener { events.onNext(SearchUiEvent.SearchQuery(text)) }
    }
}
