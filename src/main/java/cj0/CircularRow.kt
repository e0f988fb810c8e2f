/*
 * Shows one circular's title, an "id - date" line and its summary, and pushes the item into the
 * clicks subject on each tap.
 */
package cj0

import android.widget.TextView
import com.calrirex.mobile.tradingreportsui.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.rxjava3.subjects.PublishSubject
import ti0.CircularItem

/** One circular; a click asks for it by email. */
class CircularRow(private val item: CircularItem, private val clicks: PublishSubject<CircularItem>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_circular

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val root = viewHolder.itemView
        root.findViewById<TextView>(R.id.tv_circular_title).text = item.title
        root.findViewById<TextView>(R.id.tv_circular_date).text = "${item.id} - ${item.date}"
        root.findViewById<TextView>(R.id.tv_circular_summary).text = item.summary
        // The listener is set again on each bind, so a recycled view sends this row's item.
        root.setOnClickListener { clicks.onNext(item) }
    }
}
