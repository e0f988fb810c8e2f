package items

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calrirex.mobile.R
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.ProductType
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import io.reactivex.subjects.PublishSubject
import product.ProductNameProvider
import selection.SelectionAdapter
import tradebook.TradeBookEvent
import tradingdata.TradeData

/**
 * A completed order: scrip, traded quantity, average price and status. Opening it asks for its
 * trades (shown loading until [setSubItems] gives them) and lists them under the row.
 */
class TradeItem(
    private val tradeData: TradeData,
    private val clickListener: OnItemClickListener,
    private val events: PublishSubject<TradeBookEvent>,
    private var expanded: Boolean,
    private val productNameProvider: ProductNameProvider
) : Item<GroupieViewHolder>(tradeData.orderId.hashCode().toLong()), SelectionAdapter.Item {

    val tradeTransaction get() = tradeData.transaction

    private var loading = false
    private var subItems: List<TradeDetailItem> = emptyList()

    override fun getLayout() = R.layout.item_tr_trade

    fun isExpanded() = expanded

    fun toggleExpanded() = setSelected(!expanded)

    override fun isSelected() = expanded

    override fun setSelected(selected: Boolean) {
        if (selected && !expanded) {
            loading = true
            events.onNext(TradeBookEvent.DetailsRequested(tradeTransaction))
        }
        setExpanded(selected)
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        if (!expanded) loading = false
        notifyChanged()
    }

    fun hideLoading() {
        loading = false
    }

    fun setSubItems(items: List<TradeDetailItem>) {
        subItems = items
        notifyChanged()
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tv_tr_symbol).text = tradeData.symbol
        view.findViewById<TextView>(R.id.tv_tr_qty).text = tradeData.tradedQuantity.toString()
        view.findViewById<TextView>(R.id.tv_tr_price).text = "%.2f".format(tradeData.averagePrice)
        val product = productNameProvider.getProductName(
            if (tradeData.product == "I") ProductType.INTRADAY.id else ProductType.DELIVERY.id, Exchange.getInstance(tradeData.exchangeCode)
        )
        view.findViewById<TextView>(R.id.tv_tr_status).text = view.context.getString(
            R.string.tr_order_status, tradeData.action, product, tradeData.identifier().status.toString()
        )
        view.findViewById<View>(R.id.pb_tr_trades).visibility = if (expanded && loading) View.VISIBLE else View.GONE
        val trades = view.findViewById<LinearLayout>(R.id.ll_tr_trades)
        trades.removeAllViews()
        if (expanded) subItems.forEachIndexed { index, item ->
            val row = LayoutInflater.from(view.context).inflate(item.getLayout(), trades, false)
            item.bind(item.createViewHolder(row), index)
            trades.addView(row)
        }
        view.setOnClickListener { clickListener.onItemClick(this, it) }
    }
}
