/*
 * Reuses the recent-calculation row layout for a search hit. The name goes in the title, the
 * category goes in the detail line, which is always visible, and the again button is hidden.
 */
package s70

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import o70.UiEvent
import pw.MutualFundSearchItem

/** A scheme found by the calculator's search: its name and class; tapping it calculates for it. */
class SearchResultItem(private val fund: MutualFundSearchItem, private val events: PublishSubject<UiEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_return_recent

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.mf_return_recent_name).text = fund.name
        view.findViewById<TextView>(R.id.mf_return_recent_detail).apply {
            // Visibility is set explicitly in both directions because Groupie recycles views by
            // layout, so this view may last have been bound by a collapsed RecentSearchItem.
            visibility = View.VISIBLE
            text = fund.category
        }
        view.findViewById<TextView>(R.id.mf_return_recent_again).visibility = View.GONE
        // A tap publishes Select for this fund directly.
        view.setOnClickListener { events.onNext(UiEvent.Select(fund)) }
    }
}
