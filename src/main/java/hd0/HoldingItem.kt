/*
 * Renders one demat equity holding from the source's current holding() and keeps its expanded
 * state in the selection flag, so selecting a row and expanding it are the same thing. Row taps go
 * to the injected click listener, and only the details button talks to the event subject. Because
 * bind reads holding() again each time, notifyChanged is enough to show a newer price.
 */
package hd0

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import gd0.DematHoldingsEvent
import id0.HoldingRowSource
import io.reactivex.subjects.PublishSubject
import mapper.EquityUiMapper
import selection.SelectionAdapter

/**
 * A demat equity holding's row: symbol, quantity and average price, the live price and the gain.
 * A tap expands it; an expanded row offers the holding's details, except to a user without
 * trading rights ([isPin]).
 */
class HoldingItem(
    val equity: HoldingRowSource,
    private val isPin: Boolean,
    private val eventSubject: PublishSubject<DematHoldingsEvent>,
    private val clickListener: OnItemClickListener,
    private var isSelected: Boolean
) : Item<GroupieViewHolder>(equity.holding().holdingId.toLong()), SelectionAdapter.Item {

    override fun isSelected() = isSelected

    /**
     * Selection is set from outside. Notifying the change makes bind run again, which shows or
     * hides the actions.
     */
    override fun setSelected(selected: Boolean) {
        isSelected = selected
        notifyChanged()
    }

    fun isExpanded() = isSelected

    fun toggle() = setSelected(!isSelected)

    /** Draws the row again with the holding's latest price. */
    fun refresh() = notifyChanged()

    override fun getLayout() = R.layout.pf_item_equity_holding

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val row = equity.holding()
        val context = view.context
        view.findViewById<TextView>(R.id.txtHoldingSymbol).text = row.scrip.symbol
        view.findViewById<TextView>(R.id.txtHoldingQty).text = context.getString(R.string.pf_holding_quantity, EquityUiMapper.money(row.qty)) + "  " +
            context.getString(R.string.pf_holding_price, EquityUiMapper.money(row.avgPrice))
        view.findViewById<TextView>(R.id.txtHoldingLtp).text = context.getString(R.string.pf_holding_ltp, EquityUiMapper.money(row.lastPrice))
        // Percent gain is gain times 100 over invested, so 50 on 1000 gives 5. An invested amount
        // of zero shows 0 rather than dividing by zero.
        view.findViewById<TextView>(R.id.txtHoldingGain).text =
            EquityUiMapper.gain(row.gain, if (row.invested == 0.0) 0.0 else row.gain * 100 / row.invested)
        view.setOnClickListener { clickListener.onItemClick(this, it) }
        view.findViewById<View>(R.id.holdingActions).visibility = if (isSelected && !isPin) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btnHoldingDetails).setOnClickListener { eventSubject.onNext(DematHoldingsEvent.EquityClicked(row)) }
        // Edit and delete are hidden on every bind, so this row offers only the details action.
        view.findViewById<View>(R.id.btnHoldingEdit).visibility = View.GONE
        view.findViewById<View>(R.id.btnHoldingDelete).visibility = View.GONE
    }
}
