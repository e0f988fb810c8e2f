/*
 * Keeps its open state in one flag, which is both the selection SelectionAdapter reads and what
 * bind uses to show or hide the summary and the read link. A row tap emits Click and then hands
 * the item to the click listener; the read link emits Open. Each change of the flag calls
 * notifyChanged so the row binds again.
 */
package gg0

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import io.reactivex.subjects.PublishSubject
import selection.SelectionAdapter
import uh0.ResearchReport

/**
 * A research report: its title, date, call and target; tapped, it opens to its summary and a link
 * to the whole report. Open is its selected state, so opening one closes the others.
 */
class ResearchItem(
    private val report: ResearchReport,
    private val clickListener: OnItemClickListener,
    private val events: PublishSubject<ResearchEvent>
) : Item<GroupieViewHolder>(), SelectionAdapter.Item {

    private var expanded = false

    fun isExpanded() = expanded

    fun toggleExpanded() {
        expanded = !expanded
        notifyChanged()
    }

    override fun isSelected() = expanded

    /**
     * Toggles only when the state differs, so selecting an already open item neither flips it nor
     * redraws it.
     */
    override fun setSelected(selected: Boolean) {
        if (expanded != selected) toggleExpanded()
    }

    override fun getLayout() = R.layout.item_quote_research

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        itemView.findViewById<TextView>(R.id.researchTitle).text = "${report.title}\n${report.date}"
        // %.2f rounds the target to two places, so 1234.5 shows as "Rs 1234.50"; format uses the
        // device's locale for the decimal mark.
        itemView.findViewById<TextView>(R.id.researchCall).text = "%s  Rs %.2f".format(report.recommendation, report.targetPrice)
        itemView.findViewById<TextView>(R.id.researchSummary).apply {
            text = report.summary
            visibility = if (expanded) View.VISIBLE else View.GONE
        }
        itemView.findViewById<TextView>(R.id.researchRead).apply {
            visibility = if (expanded) View.VISIBLE else View.GONE
            // Set on every bind, even while the link is hidden.
            setOnClickListener { events.onNext(ResearchEvent.Open(report)) }
        }
        itemView.setOnClickListener {
            events.onNext(ResearchEvent.Click(report))
            // Click is emitted before the listener runs.
            clickListener.onItemClick(this, it)
        }
    }
}
