package h60

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrirex.mobile.R
import com.calrirex.trading.core.trade.Exchange
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import f60.StreamEvent
import f60.TradeDetailMapper
import formatting.AmountFormatter
import io.reactivex.subjects.PublishSubject
import items.bindRow

/**
 * A row of a trade's legs: the leg (or spread) and its prices, with its P&L in green or red where
 * it has one (and, in pro mode, the [exchange] it trades on). A tap reports the row's label.
 */
class StrategyLegItem(
    private var row: TradeDetailMapper.LegRow,
    private val uiEvents: PublishSubject<StreamEvent>,
    private val exchange: Exchange,
    private val proMode: Boolean,
    private val showDivider: Boolean
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val pnl = row.pnl
        val detail = if (proMode) "${row.value} · ${exchange.fullName}" else row.value
        bindRow(view, row.label, detail, pnl?.let { AmountFormatter.format(it) } ?: "")
        if (pnl != null) {
            view.findViewById<TextView>(R.id.insta_row_value)
                .setTextColor(ContextCompat.getColor(view.context, if (pnl < 0) R.color.insta_loss else R.color.insta_profit))
        }
        view.setBackgroundResource(if (showDivider) R.drawable.insta_row_divider else 0)
        view.setOnClickListener { uiEvents.onNext(StreamEvent(row.label)) }
    }

    fun getLegData(): TradeDetailMapper.LegRow = row

    /** The row's value, such as the live spread. */
    fun setText(text: String) = updateLegData(row.copy(value = text))

    fun updateLegData(row: TradeDetailMapper.LegRow) {
        this.row = row
        notifyChanged()
    }
}
