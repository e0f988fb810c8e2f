package jd0

import android.view.View
import android.widget.TextView
import bd0.UiEvent
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import id0.HoldingRowSource
import io.reactivex.subjects.PublishSubject
import mapper.EquityUiMapper
import selection.SelectionAdapter
import ye0.HoldingRow

/**
 * An equity holding's row: symbol, quantity and average price, the live price and the gain. A tap
 * selects it; a selected row (for a customer, [isSelectionEnabled]) offers the holding's details
 * and, for a holding kept elsewhere, changing or deleting it. [isAlternate] rows (a corporate
 * account's portfolio) show the day's gain in place of the price.
 */
class PortfolioItem(
    private val source: HoldingRowSource,
    private val isAlternate: Boolean,
    private val isSelectionEnabled: Boolean,
    private val events: PublishSubject<UiEvent>,
    private val clickListener: OnItemClickListener,
    private var selected: Boolean
) : Item<GroupieViewHolder>(source.holding().holdingId.toLong()), SelectionAdapter.Item {

    fun state(): HoldingRowSource = source

    fun scrip(): HoldingRow = source.holding()

    override fun isSelected() = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
        notifyChanged()
    }

    fun toggle() = setSelected(!selected)

    /** Draws the row again with the holding's latest price. */
    fun refresh() = notifyChanged()

    override fun getLayout() = R.layout.pf_item_equity_holding

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val row = scrip()
        val context = view.context
        view.findViewById<TextView>(R.id.txtHoldingSymbol).text = row.scrip.symbol
        view.findViewById<TextView>(R.id.txtHoldingQty).text = context.getString(R.string.pf_holding_quantity, EquityUiMapper.money(row.qty)) + "  " +
            context.getString(R.string.pf_holding_price, EquityUiMapper.money(row.avgPrice))
        view.findViewById<TextView>(R.id.txtHoldingLtp).text = if (isAlternate) context.getString(R.string.pf_holding_day_gain, EquityUiMapper.signed(row.dayGain))
            else context.getString(R.string.pf_holding_ltp, EquityUiMapper.money(row.lastPrice))
        view.findViewById<TextView>(R.id.txtHoldingGain).text =
            EquityUiMapper.gain(row.gain, if (row.invested == 0.0) 0.0 else row.gain * 100 / row.invested)
        view.setOnClickListener { clickListener.onItemClick(this, it) }
        view.findViewById<View>(R.id.holdingActions).visibility = if (selected && isSelectionEnabled) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btnHoldingDetails).setOnClickListener { events.onNext(UiEvent.Detail(row)) }
        view.findViewById<View>(R.id.btnHoldingEdit).apply {
            visibility = if (row.outside) View.VISIBLE else View.GONE
            setOnClickListener { events.onNext(UiEvent.Edit(row, delete = false)) }
        }
        view.findViewById<View>(R.id.btnHoldingDelete).apply {
            visibility = if (row.outside) View.VISIBLE else View.GONE
            setOnClickListener { events.onNext(UiEvent.Edit(row, delete = true)) }
        }
    }
}
