package tradeitems

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import formatting.AmountFormatter
import io.reactivex.subjects.PublishSubject
import tradelist.FinancialTypeLabels
import tradelist.UiEvent
import trades.TradeItem

/**
 * A strategy trade in the trades list: its name, lots and underlying (and, in pro mode, the funds it
 * blocks), its P&L in green or red, and for an open trade an exit button that reports
 * [UiEvent.TradeItem] with [FinancialTypeLabels.EXIT]. A tap on a trade reports [UiEvent.OpenDetail].
 */
class TradeRowItem(
    private val row: TradeItem,
    private val uiEvents: PublishSubject<UiEvent>,
    private val isPastTrades: Boolean,
    private val instaProMode: Boolean
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_trade

    override fun getId() = row.tradeId.hashCode().toLong()

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val context = view.context
        view.findViewById<TextView>(R.id.insta_row_title).text = row.name
        val detail = context.getString(R.string.insta_trade_detail, row.legLots, row.symbol)
        view.findViewById<TextView>(R.id.insta_row_detail).text =
            if (instaProMode) detail + context.getString(R.string.insta_trade_blocked, AmountFormatter.format(row.blockedFunds)) else detail
        view.findViewById<TextView>(R.id.insta_row_value).apply {
            text = context.getString(R.string.insta_trade_pnl, AmountFormatter.format(row.pnl))
            setTextColor(ContextCompat.getColor(context, if (row.pnl < 0) R.color.insta_loss else R.color.insta_profit))
        }
        view.findViewById<View>(R.id.insta_trade_exit).apply {
            visibility = if (row.isOpen && !isPastTrades) View.VISIBLE else View.GONE
            setOnClickListener { uiEvents.onNext(UiEvent.TradeItem(FinancialTypeLabels.EXIT, row.tradeId)) }
        }
        view.setOnClickListener { uiEvents.onNext(UiEvent.OpenDetail(row.tradeId)) }
    }

    override fun hasSameContentAs(other: Item<*>) = other is TradeRowItem && other.row == row &&
        other.isPastTrades == isPastTrades && other.instaProMode == instaProMode
}
