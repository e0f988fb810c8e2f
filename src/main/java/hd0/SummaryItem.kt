package hd0

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import gd0.DematHoldingsEvent
import io.reactivex.subjects.PublishSubject

/** The demat holdings list's header: says whether the holdings hold any value; a user with trading rights ([isPin] false) may ask for the live prices again from it. */
class SummaryItem(
    private val hasValue: Boolean,
    private val isPin: Boolean,
    private val eventSubject: PublishSubject<DematHoldingsEvent>
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.pf_item_demat_summary

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.txtDematSummary).setText(if (hasValue) R.string.pf_demat_holdings_valued else R.string.pf_demat_holdings_no_value)
        view.findViewById<View>(R.id.btnDematRefresh).apply {
            visibility = if (isPin) View.GONE else View.VISIBLE
            setOnClickListener { eventSubject.onNext(DematHoldingsEvent.RefreshClicked) }
        }
    }
}
