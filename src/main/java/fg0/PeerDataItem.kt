/*
 * A row of the peer comparison list that shows a company's name and signed change. Only customers
 * can tap it through. The change can be replaced by a live figure before the row is bound again.
 */
package fg0

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import eg0.PeerComparisonUiEvent
import io.reactivex.subjects.PublishSubject
import rh0.PeerComparisonData

/**
 * The company's name and day's change; for a customer, tapping it opens the company's quote
 * (a [PeerComparisonUiEvent.SymbolSelected] on [events]).
 */
class PeerDataItem(
    val data: PeerComparisonData,
    private val events: PublishSubject<PeerComparisonUiEvent>,
    private val isCustomer: Boolean
) : Item<GroupieViewHolder>() {

    /**
     * Starts as the data's change and is replaced by updateChange; the new value shows only on the
     * next bind.
     */
    private var change = data.change

    fun updateChange(change: Double) {
        this.change = change
    }

    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = data.title
        // Signed, with two decimals: 1.5 shows as "+1.50" and -0.25 as "-0.25".
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text = "%+.2f".format(change)
        viewHolder.itemView.isClickable = isCustomer
        // The listener is cleared for non-customers because a recycled view may still hold one
        // from an earlier bind.
        viewHolder.itemView.setOnClickListener(
            if (isCustomer) { _ -> events.onNext(PeerComparisonUiEvent.SymbolSelected(data.scrip)) } else null
        )
    }
}
