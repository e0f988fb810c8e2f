/*
 * A Groupie row for one research report that also takes part in selection through
 * SelectionAdapter.Item. Its stable id is the hash of the report id, so the list can track the row
 * across updates. Row taps go to listener, which may call toggleSelected or setSelected. The
 * selected flag lives in the item, and each real change calls notifyChanged so the row rebinds and
 * shows or hides the summary and read link. The two secondary constructors turn a read tap into an
 * event on one of two subjects.
 */
package yh0

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import selection.SelectionAdapter
import zz.ResearchReport
import zz.ResearchReportSummary

/**
 * A research report's row: its title and the company and date under it; a tap (handed to
 * [listener]) opens or closes it, and an open row shows what the report says and a link that asks
 * [onRead] to open the report.
 */
class ResearchReportItem(
    val report: ResearchReportSummary,
    private val listener: OnItemClickListener,
    private val onRead: (ResearchReportSummary) -> Unit
) : Item<GroupieViewHolder>(report.id.hashCode().toLong()), SelectionAdapter.Item {

    /**
     * From the report list: a read tap pushes ReportClick into an RxJava 3 subject.
     */
    constructor(report: ResearchReport, listener: OnItemClickListener, events: io.reactivex.rxjava3.subjects.PublishSubject<ResearchReportUiEvent>) :
        this(report, listener, { events.onNext(ResearchReportUiEvent.ReportClick(it)) })

    /**
     * From the search: a read tap pushes LinkClick into an RxJava 2 subject instead.
     */
    constructor(report: ResearchReportSummary, listener: OnItemClickListener, events: io.reactivex.subjects.PublishSubject<SearchUiEvent>) :
        this(report, listener, { events.onNext(SearchUiEvent.LinkClick(it)) })

    private var selected = false

    override fun isSelected() = selected

    override fun setSelected(selected: Boolean) {
        // Setting the current value again returns early, so it skips notifyChanged and the rebind
        // it causes.
        if (this.selected == selected) return
        this.selected = selected
        notifyChanged()
    }

    fun toggleSelected() = setSelected(!selected)

    override fun getLayout() = R.layout.item_research_report

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val row = viewHolder.itemView
        row.findViewById<TextView>(R.id.research_report_title).text = report.title
        // Only a full ResearchReport adds its type and fiscal year, giving "company · date · type
        // · year". A bare summary gets an empty suffix, giving "company · date".
        val kind = (report as? ResearchReport)?.let { " · ${it.researchType} · ${it.fiscalYear}" }.orEmpty()
        row.findViewById<TextView>(R.id.research_report_subtitle).text = "${report.company} · ${report.date}$kind"
        row.findViewById<TextView>(R.id.research_report_summary).apply {
            text = report.summary
            visibility = if (selected) View.VISIBLE else View.GONE
        }
        row.findViewById<TextView>(R.id.research_report_read).apply {
            visibility = if (selected) View.VISIBLE else View.GONE
            // The listener is attached on every bind, even while the link is GONE; a GONE view
            // takes no taps.
            setOnClickListener { onRead(report) }
        }
        // The item itself goes to the listener along with the tapped view, so the listener can
        // tell which report was tapped.
        row.setOnClickListener { listener.onItemClick(this, it) }
    }
}
