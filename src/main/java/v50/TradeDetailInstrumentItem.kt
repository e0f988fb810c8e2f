package v50

import a40.StrategyInfo
import androidx.core.content.ContextCompat
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import formatting.toPercentText
import formatting.toPriceText
import io.reactivex.subjects.PublishSubject
import items.bindRow
import t50.TradeDetailUiEvent

/**
 * The head of a trade's detail: the underlying's symbol and live price with its change (red when
 * down), and the strategy's name with its lots (and, in pro mode, the funds it blocks).
 */
class TradeDetailInstrumentItem(
    private var info: StrategyInfo,
    private val symbol: String,
    private val uiEvents: PublishSubject<TradeDetailUiEvent>,
    private val proMode: Boolean
) : Item<GroupieViewHolder>() {

    private var price = 0f
    private var isLoss = false
    private var change = 0.0

    override fun getLayout() = R.layout.insta_item_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val detail = "${info.name} · ${info.legLots} lot(s)" +
            if (proMode) view.context.getString(R.string.insta_trade_blocked, formatting.AmountFormatter.format(info.blockedFunds)) else ""
        bindRow(view, symbol, detail, if (price > 0f) price.toDouble().toPriceText() + " " + change.toPercentText() else "")
        view.findViewById<TextView>(R.id.insta_row_value).setTextColor(
            ContextCompat.getColor(view.context, if (isLoss) R.color.insta_loss else R.color.insta_profit)
        )
    }

    /** The underlying's live [ltp], whether it is down on its close, and its change in per cent. */
    fun updatePrice(ltp: Float, isLoss: Boolean, pchange: Double) {
        price = ltp
        this.isLoss = isLoss
        change = pchange
        notifyChanged()
    }

    fun updateStrategy(info: StrategyInfo) {
        this.info = info
        notifyChanged()
    }
}
