/*
 * Shows one mandate as a list row and keeps its expanded state on the item. A tap on the row is
 * passed to the shared listener with this item. Expanding happens through onItemClicked or
 * setSelected, each of which rebinds the row through notifyChanged. bind shows the details only
 * while expanded, and shows the cancel button only when the row is expanded and the mandate is
 * cancellable.
 */
package mandates

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import io.reactivex.subjects.PublishSubject
import mandatedata.Mandate
import mfreports.ReportsEvent
import selection.SelectionAdapter

/**
 * A mandate row; a tap ([onItemClicked]) opens or closes its details, which offer a cancel button
 * while the mandate can be cancelled. The cancel button sends [ReportsEvent.MandateEvent] to [events].
 */
class MandateItem(
    val mandate: Mandate,
    private val events: PublishSubject<ReportsEvent>,
    private val clickListener: OnItemClickListener
) : Item<GroupieViewHolder>(), SelectionAdapter.Item {

    /**
     * Stored on the item rather than the view holder, so a rebind restores it. It is exposed as
     * selection through isSelected and setSelected.
     */
    private var expanded = false

    fun onItemClicked() {
        expanded = !expanded
        notifyChanged()
    }

    override fun isSelected() = expanded

    override fun setSelected(selected: Boolean) {
        // Returns early when nothing changes, avoiding a needless rebind.
        if (selected == expanded) return
        expanded = selected
        notifyChanged()
    }

    override fun getLayout() = R.layout.item_mf_mandate

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.mf_mandate_id).text = mandate.mandateId
        view.findViewById<TextView>(R.id.mf_mandate_bank).text = "${mandate.bankName} ${mandate.accountNo}"
        // The format uses the default locale, so in an English locale 12500.5 shows as 12,500.50.
        view.findViewById<TextView>(R.id.mf_mandate_amount).text = "%,.2f".format(mandate.amount)
        view.findViewById<TextView>(R.id.mf_mandate_status).text = mandate.status
        view.findViewById<TextView>(R.id.mf_mandate_details).apply {
            visibility = if (expanded) View.VISIBLE else View.GONE
            text = "${mandate.type} · ${mandate.date}"
        }
        // The click listener is set on every bind, even while the button is hidden. It sends the
        // whole mandate, so the presenter can read its id.
        view.findViewById<View>(R.id.mf_mandate_cancel).apply {
            visibility = if (expanded && mandate.isCancellable) View.VISIBLE else View.GONE
            setOnClickListener { events.onNext(ReportsEvent.MandateEvent(mandate)) }
        }
        // The row hands itself to the shared listener instead of toggling, so the click handler
        // decides whether to call onItemClicked.
        view.setOnClickListener { clickListener.onItemClick(this, it) }
    }
}
